package com.fentavo.nss;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentavo.nss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "elravik";
  public static final int VERSION_CODE = 13001;
  public static final String VERSION_NAME = "1.30.01";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
