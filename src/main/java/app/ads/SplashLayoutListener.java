/*
 * One-shot global-layout listener for a splash container, with the same flow as the native one but
 * on InnerSplashMgr's own fields. It unregisters itself, and a positive timeout check on o sends
 * "900" through b and stops. If x is false, it calls the static InnerSplashMgr.b with true. It
 * then either stores the container in y and calls e(), or passes the container to a(container),
 * depending on the impression setting m.
 */
package app.ads;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.adx.sdk.InnerSplashMgr;
import com.tp.common.InnerImpressionUtils;

public class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InnerSplashMgr splashMgr;
    public final ViewTreeObserver observer;
    public final ViewGroup container;

    public SplashLayoutListener(InnerSplashMgr splashMgr, ViewTreeObserver observer, ViewGroup container) {
        this.splashMgr = splashMgr;
        this.observer = observer;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver obs = observer;
        // Unregistering before anything else keeps repeated layouts from running the handler
        // again, and isAlive guards against the exception a dead observer throws.
        if (obs.isAlive()) {
            obs.removeOnGlobalLayoutListener(SplashLayoutListener.this);
        }
        if (splashMgr.a(splashMgr.o)) {
            Log.v("InnerSDK", "adx native time out");
            splashMgr.b("900");
            return;
        }
        Log.i("InnerSDK", StringBuilders.fromString("mIsShowing = ").append(splashMgr.x).toString());
        // If x is true the method returns before the static b call, so the show path runs no
        // further.
        if (splashMgr.x) return;
        InnerSplashMgr.b(splashMgr, true);
        if (InnerImpressionUtils.isDefaultImpressionSetting(splashMgr.m)) {
            splashMgr.y = container;
            splashMgr.e();
        } else {
            splashMgr.a(container);
        }
    }
}
