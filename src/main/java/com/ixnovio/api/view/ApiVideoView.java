/*
 * Loads and plays one rewarded video for an API network id. load() either takes the first house
 * video from the local API config, for network 21, or asks the API ad server over Volley. Either
 * path ends in received(), which keeps the video and click addresses and reports success with the
 * creative id. show() then registers an event handler with the ad manager and opens the video
 * player activity with those addresses. The player's events are passed on to the listener until a
 * close or a show error unregisters the handler.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.adv.ortb.video.VideoAct;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.ixnovio.api.config.ApiConfigManager;
import com.ixnovio.api.config.bean.ConfigRootBean;
import com.ixnovio.api.utils.ApiIdResolver;
import com.ixnovio.api.utils.ApiVideoListener;
import com.jh.utils.AdUtils;

import org.json.JSONObject;

import ads.video.VideoInteractionListener;
import app.video.event.VideoEventHandler;
import manager.AdManager;

/**
 * A rewarded video of an in-house API ad network: the API ad server names the video (network 21
 * shows the house videos of the local API config), and the ad video player plays it.
 */
public class ApiVideoView extends FrameLayout {
    static final String API_URL = "https://dads.example/api/ad";
    /**
     * Network id whose videos come from the local config, with no server request.
     */
    private static final int HOUSE_ADS = 21;

    private final int apiId;
    private final String appId;
    private final String pid;
    private final ApiVideoListener listener;
    private String videoUrl;
    private String clickUrl;
    private VideoEventHandler events;

    public ApiVideoView(Context context, int apiId, String appId, String pid, ApiVideoListener listener) {
        super(context);
        this.apiId = apiId;
        this.appId = appId;
        this.pid = pid;
        this.listener = listener;
    }

    public void load() {
        if (apiId == HOUSE_ADS) {
            ConfigRootBean config = ApiConfigManager.getInstance().getConfig(getContext());
            if (config == null || config.getAds() == null || config.getAds().isEmpty()) {
                listener.onRecieveFailed(this, "no house video");
                return;
            }
            // Only the first house video is ever used.
            ConfigRootBean.HouseAd ad = config.getAds().get(0);
            received(ad.getId(), ad.getVideoUrl(), ad.getClickUrl());
            return;
        }
        // Refreshes the static package and version params that query() appends.
        new ApiIdResolver().initParams(getContext());
        String url = API_URL + "?type=video&apiId=" + apiId + "&appId=" + AdUtils.toURLEncoded(appId)
                + "&pid=" + AdUtils.toURLEncoded(pid) + ApiIdResolver.query();
        StringRequest request = new StringRequest(url, response -> {
            try {
                JSONObject ad = new JSONObject(response);
                // A missing id or videoUrl throws and is reported as no fill; a missing clickUrl
                // gives an empty address.
                received(ad.getString("id"), ad.getString("videoUrl"), ad.optString("clickUrl"));
            } catch (Exception e) {
                listener.onRecieveFailed(this, "no fill");
            }
        }, error -> listener.onRecieveFailed(this, String.valueOf(error.getMessage()))) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    private void received(String creativeId, String video, String click) {
        videoUrl = video;
        clickUrl = click;
        listener.onRecieveSuccess(this, creativeId);
    }

    /** Plays the video in the ad player; its events come back through the event bus. */
    public void show() {
        // Uses the addresses kept by the last received(), so load() must have succeeded first.
        events = new VideoEventHandler(new VideoInteractionListener() {
            public void onDisplay() {
                listener.onDisplayed(ApiVideoView.this);
            }

            public void onShowError() {
                closed();
            }

            // The listener's onCompleted is sent from onReward instead.
            public void onComplete() {
            }

            public void onClick() {
                listener.onClicked(ApiVideoView.this);
            }

            public void onClose() {
                closed();
            }

            public void onReward() {
                listener.onCompleted(ApiVideoView.this);
            }
        });
        // Registered before the player starts, so its first events find the handler.
        AdManager.getInstance().registerHandler(events);
        Intent intent = new Intent(getContext(), VideoAct.class)
                .putExtra("videoPath", videoUrl)
                .putExtra("clickPath", clickUrl)
                .putExtra("adType", 4);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * Reached on close or on a show error; the handler leaves the ad manager before the listener
     * hears of the close.
     */
    private void closed() {
        AdManager.getInstance().unregisterHandler(events);
        listener.onClosedAd(this);
    }

    /** The video plays in the player's own screen, which pauses and resumes it. */
    public void onResume() {
    }

    public void onPause() {
    }
}
