/*
 * Base activity that holds text at a font scale of 1 and wires each screen into OnlineConfig.
 * onCreate runs initActivity, which lays out first and then makes and initialises the OnlineConfig
 * helper. Pause and resume are passed on to OnlineConfig, and resume also records the activity
 * with UserAppHelper. onStartRun runs on the first resume only.
 */
package com.common.common.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;

public class BaseAct extends AppCompatActivity {

    protected OnlineConfig helper = null;
    protected boolean started = false;

    public void finishAct() {
        finish();
    };

    public OnlineConfig getBaseHelper() {
        return helper;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        android.content.res.Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // When the system font scale is not 1, for example 1.3, resources come from a context
        // built with scale 1. scaledDensity is then set equal to density, so sp sizes draw the
        // same as dp sizes.
        if (config.fontScale != 1) {
            config.fontScale = 1;
            @SuppressLint({"NewApi", "LocalSuppress"}) Context newContext = createConfigurationContext(config);
            res = newContext.getResources();
            metrics.scaledDensity = config.fontScale * metrics.density;
        }
        return res;
    }

    public void initBaseActivityHelper() {
        helper = new OnlineConfig();
        helper.init(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OnlineConfig.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserAppHelper.getInstance().recordActivity(this);
        OnlineConfig.onResume(this);

        // started is set only by onStartRun, so an override that does not call super runs again on
        // every resume.
        if(!started){
            onStartRun();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onStartRun(){
        started=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void initLayout() {

    }

    protected void initActivity() {
        // initLayout runs before the helper exists, so helper is still null inside it.
        initLayout();
        initBaseActivityHelper();
    }

    public Activity getAct(){
        return this;
    }
}
