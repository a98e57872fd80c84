package com.android.lesdo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.android.lesdo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 60900;
  public static final String VERSION_NAME = "6.9.0";
  public static final String BUILD_NUMBER = "YOUR_APP_ID";
  public static final boolean IS_LIBRARY = false;
  public static final long BUILD_STAMP_1 = 16446L;
  public static final long BUILD_STAMP_2 = 16445L;
  public static final long BUILD_STAMP_3 = 16448L;
  public static final long BUILD_STAMP_4 = 16447L;
  public static final int LIBRARY_SCHEMA_VERSION = 2;
  public static final boolean IS_DEBUG_TRACE = false;
}
