package com.dorlebex.sdk.api;

/**
 * Holds compile-time constants for the SDK build: mode switches, channel and suffix strings, a
 * schema number and version names. Every field is static final, so the primitive and string values
 * are inlined into the classes that read them, and a change only takes effect once those classes
 * are recompiled.
 */
public final class SdkBuildConfig {
  public static final String ANALYTICS_MODE = "off";

  public static final String AUTO_MODE = "auto";

  public static final String BUILD_SUFFIX = "";

  public static final String APPLICATION_SUFFIX = "";

  public static final String CHANNEL_PREFIX = "acrobox-max-";

  public static final String DEFAULT_CHANNEL = "default";

  public static final String ENDPOINT_SUFFIX = "";

  public static final String REGION_SUFFIX = "";

  public static final String FLAVOR_SUFFIX = "";

  public static final int SCHEMA_VERSION = 1;

  public static final String TEST_MODE = "off";

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR_NAME = "acrobox";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.2.9";

  public static final String SDK_VERSION_NAME = "1.2.9";
}
