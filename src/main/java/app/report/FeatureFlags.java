/*
 * Holds a single mutable global switch, off by default.
 */
package app.report;

/**
 * Feature Flags
 *
 **/

public class FeatureFlags {

    public static boolean featureEnabled = false;

}
