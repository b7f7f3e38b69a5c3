package com.jh.hybid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "space.fighter.shooting.games";
  public static final String BUILD_TYPE = "release";
}
