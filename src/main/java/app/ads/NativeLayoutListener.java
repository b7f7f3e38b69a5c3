/*
 * Runs once, on the first global layout of a native ad container. It unregisters itself and first
 * checks InnerNativeMgr for a timeout on n, which ends the flow with code "900". If the timeout
 * check fails and u is false, it calls the static InnerNativeMgr.a with true. It then takes one of
 * two paths chosen by the impression setting in l.
 */
package app.ads;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tp.adx.sdk.InnerNativeMgr;
import com.tp.common.InnerImpressionUtils;

public class NativeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InnerNativeMgr nativeMgr;
    public final ViewTreeObserver observer;
    public final ViewGroup container;

    public NativeLayoutListener(InnerNativeMgr nativeMgr, ViewTreeObserver observer, ViewGroup container) {
        this.nativeMgr = nativeMgr;
        this.observer = observer;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first keeps later layout passes from repeating this work, and the
        // isAlive check avoids the IllegalStateException a dead observer throws.
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (nativeMgr.a(nativeMgr.n)) {
            Log.v("InnerSDK", "adx native time out");
            nativeMgr.b("900");
            return;
        }
        Log.i("InnerSDK", StringBuilders.fromString("mIsShowing = ").append(nativeMgr.u).toString());
        // When u is already true, nothing after this line runs, including the static call and the
        // impression handling.
        if (nativeMgr.u) return;
        InnerNativeMgr.a(nativeMgr, true);
        // With the default impression setting, the container is stored in v and c() takes over;
        // otherwise the container goes straight to a(container).
        if (InnerImpressionUtils.isDefaultImpressionSetting(nativeMgr.l)) {
            nativeMgr.v = container;
            nativeMgr.c();
        } else {
            nativeMgr.a(container);
        }
    }
}
