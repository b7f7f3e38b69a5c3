package com.common.tasker;

public final class R {

  private R() {
    // This class is not publicly instantiable.
  }

  public static final class string {

    public static int app_name;
  }

}
