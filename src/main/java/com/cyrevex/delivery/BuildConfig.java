package com.cyrevex.delivery;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.cyrevex.delivery";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cyrevex";
  public static final int VERSION_CODE = 82;
  public static final String VERSION_NAME = "2.0.5";
}
