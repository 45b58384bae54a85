package com.wj.hongbao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iqianghongbaoXX";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 332000;
  public static final String VERSION_NAME = "11.3.2";
  public static final boolean LOG_DEBUG = false;
}
