// Stand-in for the ironSource LevelPlay mediation SDK: an error of its start, a load or a display.
package com.unity3d.mediation;

public class LevelPlayAdError {
    public static final int INIT_FAILED = 508;
    public static final int NO_FILL = 509;
    public static final int INTERNAL = 510;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
