package com.renratia.church;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.vop.tv";

  public static final String BUILD_TYPE = "release";

  public static final String APP_MANE = "VoiceOfProphecy";

  public static final int VERSION_CODE = 171;

  public static final String VERSION_NAME = "1.7.1";

  public static final String PLATFORM_MANE = "AndroidTV";
}
