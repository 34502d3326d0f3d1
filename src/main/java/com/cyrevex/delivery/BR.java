/*
 * Assigns fixed integer ids to bindable property names, starting with _all at zero.
 */
package com.cyrevex.delivery;

public class BR {
  public static final int _all = 0;

  public static final int notificationModel = 1;

  public static final int orderRequestDetails = 2;

  public static final int orderRequestItem = 3;

  public static final int prescriptionRequestItem = 4;
}
