/*
 * Holds fixed build constants for the IM library: a release build with debug and logging off, an
 * SDK app id of zero and a version name.
 */
package com.braberio.libim;

public final class ImBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braberio.libim";
  public static final String BUILD_TYPE = "release";
  public static final int SDK_APP_ID = 0;
  public static final boolean ENABLE_LOG = false;
  public static final String VERSION_NAME = "6.9.0";
}
