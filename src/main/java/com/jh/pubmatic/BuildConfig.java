package com.jh.pubmatic;

public final class BuildConfig {

  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;

  /** The application ID. */
  public static final String APPLICATION_ID = "space.fighter.shooting.games";

  /** The type of the current build. */
  public static final String BUILD_TYPE = "release";
}
