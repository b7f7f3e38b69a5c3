package com.ads.adapters;

import android.app.Activity;
import android.content.res.Configuration;

/** The screen orientation as the app open ad asks for it: 1 portrait, 2 landscape. */
public class OrientationUtils {
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;

    public static int getOrientation(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? LANDSCAPE : PORTRAIT;
    }
}
