package com.bradario.ifm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradario.ifmexpo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "expo";
  public static final int VERSION_CODE = 19700;
  public static final String VERSION_NAME = "1.9.7";
  // The data server's folder; runs and tests point it elsewhere with -Dserver.url=...
  public static final String SERVER_URL = System.getProperty("server.url", "https://files.vendor.example/data/");
  public static final boolean IS_MOBILE = false;
  public static final boolean IS_EXPO = true;
}
