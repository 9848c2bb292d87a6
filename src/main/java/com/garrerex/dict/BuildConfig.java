package com.garrerex.dict;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.garrerex.dict";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.7.7";
  public static final int VERSION_CODE = 32;
}
