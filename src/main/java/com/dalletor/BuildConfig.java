package com.dalletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalletor";
  public static final String BUILD_TYPE = "release";
}
