package com.solneto.app;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.hiqrecorder.full";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "bobo_huawei";
  public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
  public static final String INNER_VERSION = "u1_1";
  public static final int VERSION_CODE = 1204;
  public static final String VERSION_NAME = "1204";
}
