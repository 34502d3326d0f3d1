/*
 * Declares an empty type: no fields, and no members beyond the default constructor.
 */
package co.cyrevex.delivery.models;

public class ValidateCodeModel {
}
