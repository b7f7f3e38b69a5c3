package space.fighter.shooting.games;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "space.fighter.shooting.games";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2551;
  public static final String VERSION_NAME = "2.551";
}
