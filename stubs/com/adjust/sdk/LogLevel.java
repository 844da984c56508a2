// Stand-in for the Adjust SDK's LogLevel (only the level the program sets).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
