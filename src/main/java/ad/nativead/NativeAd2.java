/*
 * Turns a JSON ad response into a native ad: load parses the object under the "native" key with
 * Gson, picks out title, image, sponsor and body assets plus click and impression tracker URLs,
 * and reports success only when the ad is complete. After a successful load, registerView wires
 * the host views: the first qualifying attach of the container fires the display callback and
 * impression trackers, and each click opens the click URL and fires the click trackers. Tracker
 * hits are GET requests on the shared Volley queue whose outcome is ignored.
 */
package ad.nativead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.adv.ortb.nativead.response.NativeAdUnit;
import com.adv.ortb.nativead.response.NativeAsset;
import com.adv.ortb.nativead.response.NativeAssetData;
import com.adv.ortb.nativead.response.NativeAssetImage;
import com.adv.ortb.nativead.response.NativeAssetTitle;
import com.adv.ortb.nativead.response.NativeEventTracker;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.google.gson.Gson;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 加载原生广告
 */

public class NativeAd2 {
    private NativeAdUnit adUnit;//广告单元

    private String clickUrl;
    /**
     * A set, so the same URL listed both as an imp tracker and as an event tracker is hit once.
     */
    private Set<String> impressionUrls = new HashSet<>();//曝光跟踪
    private List<String> clickTrackers = new ArrayList<>();//点击跟踪
    private NativeAssetTitle title;
    private NativeAssetImage image;
    private NativeAssetData body;
    private NativeAssetData sponsored;//赞助商
    private NativeAdEventListener listener;
    /**
     * Cleared on the first qualifying attach so onDisplay and the impression trackers fire at most
     * once per ad object.
     */
    private boolean awaitingDisplay = true;
    private String adResponse;

    private VolleySingleton volley;

    private Context context;

    public NativeAd2(String adResponse, Context context) {
        this.adResponse = adResponse;
        this.context = context;
        volley =
                VolleySingleton.getInstance(UserApp.curApp());
    }

    /**
     * Reached only after the response parsed; a parsed unit still fails if isReady rejects the
     * extracted assets.
     */
    private void notifyResult(NativeAdListener2 adListener) {
        if (adUnit != null) {
            //解析
            extractAssets();
            if(isReady()){
                adListener.onAdLoad();
            }else {
                adListener.onAdFail();
            }
        } else {
            adListener.onAdFail();
        }
    }

    /**
     * Empty URLs are skipped before a request is built.
     */
    private void fireTracker(String imp) {
        if (TextUtils.isEmpty(imp)) {
            return;
        }

        StringRequest stringRequest = new StringRequest(
                imp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            @Override
            public String getBizName() {
                return "";
            }

        };
        if (null != volley) {
            volley.addToRequestQueue(stringRequest);

        }



    }

    /**
     * Each source of URLs is optional and null-checked separately; the jstracker and each event
     * tracker URL join the impression set alongside the imp trackers.
     */
    private void extractAssets() {
        if (adUnit.getAssets() != null) {
            parseAssets(adUnit.getAssets());
        }

        if (adUnit.getLink() != null) {
            clickUrl = adUnit.getLink().getUrl();
            if (adUnit.getLink().getClicktrackers() != null) {
                clickTrackers.addAll(adUnit.getLink().getClicktrackers());
            }
        }

        if (adUnit.getImptrackers() != null) {
            impressionUrls.addAll(adUnit.getImptrackers());
        }

        if (adUnit.getJstracker() != null) {
            impressionUrls.add(adUnit.getJstracker());
        }

        List<NativeEventTracker> tracker = adUnit.getEventtrackers();
        if (tracker != null) {
            for (NativeEventTracker eventTracker : tracker) {
                impressionUrls.add(eventTracker.getUrl());
            }
        }
    }

    private void performClick() {
        // Without a click URL or a context the click is ignored entirely, including trackers and
        // the listener.
        if (TextUtils.isEmpty(clickUrl) || context == null) {
            return;
        }

       Uri uri= Uri.parse(clickUrl);
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivityWithLog(context, intent);
            // Click trackers and onClick run only if starting the activity did not throw.
            fireTrackers(1);

            if (listener != null) {
                listener.onClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Type 1 fires the click trackers, type 2 the impression trackers; any other value fires
     * nothing.
     */
    private void fireTrackers(int type) {
        if (type == 1) {
            for (String imp : clickTrackers) {
                fireTracker(imp);
            }
        } else if (type == 2) {
            for (String imp : impressionUrls) {
                fireTracker(imp);
            }
        }
    }

    private void parseAssets(List<NativeAsset> nativeAssets) {
        // If several assets share an id, the last one in the list wins.
        for (NativeAsset nativeAsset : nativeAssets) {
            switch (nativeAsset.getId()) {
                case 100://标题
                    title = nativeAsset.getTitle();
                    break;
                case 203://图片
                    image = nativeAsset.getImg();
                    break;
                case 402://赞助商
                    sponsored = nativeAsset.getData();
                    break;
                case 412://描述
                    body = nativeAsset.getData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 广告素材是否齐全
     */
    private boolean isReady() {

        // A ready ad needs a title, an image, a click URL and at least one impression URL; body
        // and sponsor text are optional.
        if (title == null || image == null) {
            return false;
        }

        if (TextUtils.isEmpty(clickUrl)) {
            return false;
        }

        if (impressionUrls.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 设置广告事件回调
     */
    public void setListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void registerView(final List<View> clickable, final View container) {

        // Display is counted on attach, not on later visibility changes; if the listener is not
        // yet set or the container is not shown at that moment, no display is recorded for that
        // attach.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override public void onViewAttachedToWindow(View view) {
                if (container.isShown() && listener != null && awaitingDisplay) {
                    awaitingDisplay = false;
                    listener.onDisplay();
                    fireTrackers(2);
                }
            }

            @Override public void onViewDetachedFromWindow(View view) {

            }
        });

        // Every listed view shares the same click handling, so tapping any of them opens the ad.
        for (View view : clickable) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }


    public String getSponsoredText(){
        if(sponsored != null){
            return sponsored.getValue();
        }

        return "";
    }

    /**
     * 加载广告
     */
    public void load(NativeAdListener2 adListener) {

        // Empty input fails at once without touching any parsing state.
        if (TextUtils.isEmpty(adResponse)) {
            adListener.onAdFail();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(adResponse);
            jsonObject = jsonObject.getJSONObject("native");
            Gson gson = new Gson();

            // Gson sees only the inner "native" object, so a response without that key makes
            // getJSONObject throw and the catch reports failure.
            adUnit = gson.fromJson(jsonObject.toString(), NativeAdUnit.class);

            notifyResult(adListener);
        } catch (Exception e) {
            adListener.onAdFail();
        }


    }


    /**
     * Assumes a successful load: title stays null until a title asset is parsed.
     */
    public String getTitle() {
        return title.getText();
    }

    public String getBody() {
        if (body != null) {
            return body.getValue();
        }
        return "";
    }

    /**
     * Like getTitle, valid only after onAdLoad, when the image asset is known to be present.
     */
    public String getImageUrl() {
        return image.getUrl();
    }

	/**
	 * Writes a fixed log line before starting the activity; a null intent is skipped after the log
	 * line.
	 */
	public static void startActivityWithLog(Context ctx, Intent intent){
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		ctx.startActivity(intent);
	}

}
