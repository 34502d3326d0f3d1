/*
 * An empty public class in this package, declaring no fields or methods.
 */
package com.cyrevex.delivery;

public class DataBindingTriggerClass {
}
