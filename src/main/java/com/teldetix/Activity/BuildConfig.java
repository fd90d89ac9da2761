package com.teldetix.Activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.teldetix.Activity";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 426;
  public static final String VERSION_NAME = "4.26";
  public static final String BUILD_TIME = "1616586833552";
}
