/*
 * Loads a list of icon ads from the API ad server and shows them on the current activity. load()
 * asks the server with the network id, key and location, parses the "icons" array with Gson, and
 * reports either the list or no fill. showIconAds() then builds an image and a title for each
 * icon, fetches each image over Volley, and adds the column as content at the screen's top end,
 * reporting each icon as shown. A tap on an icon's image or title reports the click and opens the
 * icon's address.
 */
package com.ixnovio.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnovio.api.icon.IconModel;
import com.ixnovio.api.utils.ApiIdResolver;
import com.ixnovio.api.utils.ApiVideoListener;
import com.jh.utils.AdUtils;

import java.util.List;

/**
 * The icon ads of an in-house API ad network: the API ad server names the icons, which show in a
 * column at the screen's top end; a tap opens the icon's address.
 */
public class IconView extends LinearLayout {
    private final int apiId;
    private final String key;
    private final String locationId;
    private final ApiVideoListener listener;
    private List<IconModel> icons;

    public IconView(Context context, int apiId, String key, String locationId, ApiVideoListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.apiId = apiId;
        this.key = key;
        this.locationId = locationId;
        this.listener = listener;
    }

    public void load() {
        // Same shared params as the video view: the package and version that query() appends.
        new ApiIdResolver().initParams(getContext());
        String url = ApiVideoView.API_URL + "?type=icon&apiId=" + apiId + "&appId=" + AdUtils.toURLEncoded(key)
                + "&pid=" + AdUtils.toURLEncoded(locationId) + ApiIdResolver.query();
        StringRequest request = new StringRequest(url, response -> {
            try {
                JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
                // A missing "icons" key leaves icons null; an answer that is not a JSON object
                // throws and ends in the same null.
                icons = new Gson().fromJson(answer.get("icons"), new TypeToken<List<IconModel>>() {
                }.getType());
            } catch (RuntimeException e) {
                icons = null;
            }
            // An empty list also counts as no fill.
            if (icons == null || icons.isEmpty()) {
                listener.onRecieveFailed(this, "no fill");
            } else {
                listener.onReceiveIconsSuccess(this, icons);
            }
        }, error -> listener.onRecieveFailed(this, String.valueOf(error.getMessage()))) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    public void showIconAds() {
        // Does nothing before a successful load, or when the view was not built with an activity,
        // since it must add itself to one.
        if (icons == null || !(getContext() instanceof Activity)) {
            return;
        }
        // Clears earlier children so a repeated call does not stack the icons twice.
        removeAllViews();
        // Each image is 56 dp square, and the same size bounds the decoded bitmap.
        int size = CommonUtil.dpToPx(getContext(), 56);
        for (final IconModel icon : icons) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> click(icon));
            addView(image, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(icon.getTitle());
            title.setOnClickListener(v -> click(icon));
            addView(title);
            // A failed image load is ignored, leaving that image view empty while its title still
            // shows.
            ImageRequest request = new ImageRequest(icon.getImageUrl(), image::setImageBitmap, size, size,
                    ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565, error -> {
            });
            VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
        }
        // A view that has a parent cannot be added again, so it is detached first.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((Activity) getContext()).addContentView(this,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Shown events go out once per icon, after the column is on screen.
        for (IconModel icon : icons) {
            listener.onShowIconView(icon.getId());
        }
    }

    private void click(IconModel icon) {
        listener.onClickIconView(icon.getId());
        // Icons without a click address only report the click.
        if (!TextUtils.isEmpty(icon.getClickUrl())) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(icon.getClickUrl())));
            } catch (RuntimeException e) {
                // no app opens the address
            }
        }
    }
}
