/*
 * Routes player events from TPInnerMediaView into InnerActivity's fields and methods.
 * onVideoPlayStart shows one of three progress views chosen by S. onVideoUpdateProgress then
 * drives that view with countdown text or a percentage and decides when to reveal the k view.
 * Completion and failure both end in f(). Every piece of state it reads or changes lives on the
 * shared activity.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.InnerConductView;
import com.tp.adx.sdk.util.InnerLog;

public class VideoPlayerListener implements TPInnerMediaView.OnPlayerListener {
    public final InnerActivity activity;

    public VideoPlayerListener(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoMute() {
        Log.v("InnerSDK", "onVideoMute");
    }

    @Override
    public void onVideoNoMute() {
        Log.v("InnerSDK", "onVideoNoMute");
    }

    @Override
    public void onVideoPlayCompletion() {
        Log.v("InnerSDK", "onVideoPlayCompletion");
        // Completion, the start of the countdown ticks at 414, and the non-positive play-time
        // branch at 423 share this condition for calling InnerActivity.a(activity, true).
        if (!activity.s && activity.r == 1) {
            InnerActivity.a(activity, true);
        }
        activity.g();
        activity.d.sendShowEndAd(1);
        activity.f();
        if (activity.n != null) activity.n.onVideoEnd();
        // Completion passes 100 to the same overload that start feeds 0 and each progress event
        // feeds its value.
        InnerActivity.a(activity, 100);
        if (activity.a != null) {
            activity.a.release();
        }
    }

    @Override
    public void onVideoPlayProgress(int progress) {
        InnerActivity.a(activity, progress);
    }

    @Override
    public void onVideoPlayStart() {
        if (activity.n != null) activity.n.onVideoStart();
        InnerActivity.a(activity, 0);
        View view;
        // S picks the view: 1 shows j and i, 2 uses Q, and any other value uses R_2. Both end-card
        // variants get the same InnerEndCardListener and T.
        if (activity.S == 1) {
            activity.j.setVisibility(View.VISIBLE);
            view = activity.i;
        } else {
            final InnerEndCardListener listener = new InnerEndCardListener(activity);
            if (activity.S == 2) {
                activity.Q.lB(activity.T, listener);
                view = activity.Q;
            } else {
                activity.R_2.lB(activity.T, listener);
                view = activity.R_2;
            }
        }
        view.setVisibility(View.VISIBLE);
        activity.b();
    }

    @Override
    public void onVideoShowFailed() {
        activity.b("405");
        activity.f();
    }

    @Override
    public void onVideoUpdateProgress(int playTime, final int maxLength) {
        double videoPlayTime = activity.a(playTime, maxLength);
        if (maxLength > 1000) {
            // The view and listener changes are posted to the main thread, and only for media
            // longer than 1000 units.
            InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Once P is visible it is no longer GONE, so later ticks skip this block and
                    // the listener and image are set up once.
                    if (activity.G && !TextUtils.isEmpty(activity.I) && activity.P.getVisibility() == View.GONE) {
                        activity.P.setVisibility(View.VISIBLE);
                        final InnerConductView bangerConductView = activity.P;
                        bangerConductView.U = new InnerConductView.BXX_2() {

                            @Override
                            public void A(String from) {
                                // Only the "button" source calls activity.a, but every source is
                                // reported with N as its tag.
                                if ("button".equals(from)) {
                                    activity.a(from);
                                }
                                activity.d.sendUnClickable(activity.W, activity.X, activity.N, from);
                            }
                        };
                        InnerImageLoader.getInstance()
                                .loadImage(bangerConductView.A, activity.I);
                    }

                }
            });
        }
        InnerLog.d("videoPlayTime = " + videoPlayTime);
        if (videoPlayTime > 0) {
            try {
                if (activity.S == 1) {
                    double videoPlayTimeDouble = activity.a(playTime, maxLength);
                    // Truncating and adding 1 rounds up: 4.3 shows "5s", and 0.2 shows "1s".
                    activity.j.setText(((int) videoPlayTimeDouble + 1) + "s");
                } else {
                    // With playTime 7500 and maxLength 30000 this gives 25.0, so the bar is set to
                    // 25.
                    double progressD = new Integer(playTime).doubleValue() / new Integer(maxLength).doubleValue() * 100;
                    int progress = (int) progressD;
                    InnerLog.d("progressD = " + progressD + " progress = " + progress + " progress = " + playTime + " maxlength = " + maxLength);
                    if (activity.S == 2) {
                        activity.Q.setProgress(progress);
                    } else {
                        activity.R_2.setProgress(progress);
                    }
                }
            } catch (Throwable e) {
                // Anything thrown while updating the text or bar is printed, and the threshold
                // checks below still run.
                e.printStackTrace();
            }

            // The threshold is x when r is 1 and C otherwise.
            int wh = (activity.r == 1 ? activity.x : activity.C);
            // getDuration is divided down to whole units, so 45000 becomes 45 and is compared with
            // wh, for example 30.
            if ((activity.a.getDuration() / 1000) > wh) {
                // Integer division means 30999 gives 30 and does not pass; 31000 gives 31 and
                // triggers.
                if (activity.r == 1 && playTime / 1000 > 30
                        && !activity.s) {
                    InnerActivity.a(activity, true);
                }
                // With maxLength 60000 and videoPlayTime 20.0 the difference is 40.0. If that is
                // above wh and z is false, k is shown.
                if ((maxLength / 1000 - videoPlayTime) > wh && !activity.z) {
                    activity.k.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A play time of zero or below skips the text and threshold work and only applies the
            // shared r and s check.
            if (!activity.s && activity.r == 1) {
                InnerActivity.a(activity, true);
            }
        }
    }
}
