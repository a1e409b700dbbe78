package com.dalralix.zombiesrunclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalralix.zombiesrunclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 1817;
  public static final String VERSION_NAME = "12.0.0";
  // Fields from the variant
  public static final String ZOMBIEPRESS_TOKEN = "-";
  public static final boolean INTERNAL = false;
}
