package com.common.common;

/**
 * The kind of app the SDK runs in. A type equals another type or a String of the same name, so it
 * can be compared with the name that UserAppHelper.getAppType() gives.
 */
public final class AppType {
    public static final AppType C_GAME_APP = new AppType("C_GAME_APP");
    public static final AppType SDK = new AppType("SDK");
    public static final AppType APP = new AppType("APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AppType) {
            return name.equals(((AppType) o).name);
        }
        return o instanceof String && name.equals(o);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
