package com.zaldavan.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String APPLICATION_ID = "com.zaldavan.sdk";
  public static final int VERSION_CODE = 10055;
  public static final String VERSION_NAME = "1.0.05.5";
  // Field from default config.
  public static final boolean LOG_DEBUG = false;
  // Field from default config.
  public static final String CSERVICE_API = "https://cservice.example/api/v1/question";
  // Field from default config.
  public static final String CSERVICE_DNS_URL = "";
  // Field from default config.
  public static final String CSERVICE_DOMAIN = "";
}
