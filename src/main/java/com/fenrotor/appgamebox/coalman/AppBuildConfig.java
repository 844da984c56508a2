package com.fenrotor.appgamebox.coalman;

/**
 * Build constants for the host app itself: package id, release build type, flavor and version.
 */
public final class AppBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.fenrotor.appgamebox.coalman";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "acrobox";

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "1.0.6";
}
