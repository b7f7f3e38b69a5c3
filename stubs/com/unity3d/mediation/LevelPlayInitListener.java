// Stand-in for the ironSource LevelPlay mediation SDK: the listener of its start.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitSuccess();

    void onInitFailed(LevelPlayAdError error);
}
