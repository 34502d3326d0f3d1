/*
 * Returns the fixed TEST_STRING, and the Context constructor ignores its argument.
 */
package co.cyrevex.delivery.tests;

import android.content.Context;

public class ClassUnderTest {

    public static final String TEST_STRING = "Hello World";

    public ClassUnderTest(Context context) {
    }

    public ClassUnderTest() {

    }

    public String getTestString() {
        return TEST_STRING;
    }
}
