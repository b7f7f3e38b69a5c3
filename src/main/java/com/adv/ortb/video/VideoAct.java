/*
 * Runs on Android callbacks, not outside calls: onCreate builds the views and starts the video
 * from the intent's extras. The player's prepared, completion and error listeners then move it to
 * start, finish or failure. A polling runnable on the main handler fires quartile trackers during
 * playback. Tracker lists are read from the extras by key, and each address goes out as a Volley
 * request whose answer is ignored. The started, completed and closed flags make each tracker group
 * and event happen at most once, whichever callback comes first.
 */
package com.adv.ortb.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.adv.ortb.video.event.VideoReportEvent;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Plays a VAST ad's video full screen and fires its trackers: start, the quartiles, complete,
 * clicks and the error address. A tap opens the click address; once the video has played, its
 * end card shows with a close button; the ad that started the player hears each event.
 */
public class VideoAct extends Activity {
    /**
     * The adType extra value for which a completed video also posts REWARD_EVENT.
     */
    private static final int REWARDED = 4;
    /**
     * Milliseconds between quartile checks.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private ImageView endCard;
    private Button closeButton;
    private Bundle extras;
    private boolean started;
    private boolean completed;
    private boolean closed;
    /**
     * How many of the three quartile lists have fired, from 0 to 3; it is also the index of the
     * next key.
     */
    private int quartilesFired;
    /**
     * Playback position in milliseconds, saved by onPause.
     */
    private int position;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            int length = videoView.getDuration();
            if (length > 0) {
                // The quarter reached, by integer division. At 10500 ms of a 20000 ms video, 42000
                // / 20000 = 2, so the first-quartile and midpoint lists fire in order. The cap of
                // 3 leaves completion to onCompleted.
                int quarter = videoView.getCurrentPosition() * 4 / length;
                String[] keys = {"firstQTrackingUrls", "midTrackingUrls", "thirdQTrackingUrls"};
                while (quartilesFired < Math.min(quarter, 3)) {
                    fire(keys[quartilesFired++]);
                }
            }
            // Polling stops once the video completes; onCompleted also removes any pending post.
            if (!completed) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent without extras gets an empty Bundle, so later lookups return null or 0 instead
        // of failing.
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the close button sits above the video and end
        // card, in the top end corner.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        endCard = new ImageView(this);
        endCard.setScaleType(ImageView.ScaleType.FIT_CENTER);
        endCard.setVisibility(View.GONE);
        root.addView(endCard, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> close());
        root.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        View.OnClickListener click = v -> onAdClick();
        videoView.setOnClickListener(click);
        endCard.setOnClickListener(click);
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnCompletionListener(mp -> onCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> onError());
        String path = extras.getString("videoPath");
        // With no video path the error path runs at once: it fires the error tracker and finishes.
        if (TextUtils.isEmpty(path)) {
            onError();
            return;
        }
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    private void onPrepared(MediaPlayer player) {
        // The player can be prepared again after the screen returns, so start trackers and
        // DISPLAY_EVENT must go out only once.
        if (started) {
            return;
        }
        started = true;
        fire("startTrackingUrls");
        EventBus.getDefault().post(VideoReportEvent.DISPLAY_EVENT);
        handler.post(progress);
    }

    private void onCompleted() {
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacks(progress);
        fire("completeTrackingUrls");
        EventBus.getDefault().post(VideoReportEvent.COMPLETE_EVENT);
        if (extras.getInt("adType") == REWARDED) {
            EventBus.getDefault().post(VideoReportEvent.REWARD_EVENT);
        }
        showEndCard();
        closeButton.setVisibility(View.VISIBLE);
    }

    private boolean onError() {
        fireUrl(extras.getString("errorUrl"));
        EventBus.getDefault().post(VideoReportEvent.SHOW_ERROR_EVENT);
        closed = true;
        finish();
        // Returning true marks the error as handled, so the player does not also call the
        // completion listener. closed is set so onDestroy posts no CLOSE_EVENT after
        // SHOW_ERROR_EVENT.
        return true;
    }

    private void onAdClick() {
        String clickPath = extras.getString("clickPath");
        // Without a click address a tap does nothing: no trackers fire and no event is posted.
        if (TextUtils.isEmpty(clickPath)) {
            return;
        }
        fire("clickTrackingUrls");
        EventBus.getDefault().post(VideoReportEvent.CLICK_EVENT);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickPath)));
        } catch (RuntimeException e) {
            // no app opens the address
        }
    }

    private void showEndCard() {
        String url = extras.getString("endImageUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A maxWidth and maxHeight of 0 ask Volley for the image unscaled. Only a loaded image
        // hides the video; if loading fails, the video view stays, along with the close button.
        ImageRequest request = new ImageRequest(url, bitmap -> {
            endCard.setImageBitmap(bitmap);
            endCard.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565, error -> {
        });
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void close() {
        if (!closed) {
            closed = true;
            EventBus.getDefault().post(VideoReportEvent.CLOSE_EVENT);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** The player loses its video while the screen is hidden: the position is kept, and on return the video goes on from it unless it has ended. */
    @Override
    protected void onPause() {
        super.onPause();
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, when position is 0; after completion, playback is
        // not restarted.
        if (!completed) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending progress runnable so it does not read the player after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (!closed) {
            closed = true;
            EventBus.getDefault().post(VideoReportEvent.CLOSE_EVENT);
        }
        super.onDestroy();
    }

    private void fire(String key) {
        ArrayList<String> urls = extras.getStringArrayList(key);
        if (urls != null) {
            for (String url : urls) {
                fireUrl(url);
            }
        }
    }

    private void fireUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringRequest request = new StringRequest(url, response -> {
        }, error -> {
        }) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
}
