/*
 * Accepts only VALID_EMAIL, ignoring case; null throws NullPointerException.
 */
package co.cyrevex.delivery.tests;

public class EmailValidator {
    public static final String VALID_EMAIL = "valid@email.com";

    public static boolean isValidEmail(String email) {
        return email.equalsIgnoreCase(VALID_EMAIL);
    }
}
