/*
 * Builds a native ad banner inside this RelativeLayout from the texts and views held in a Builder.
 * render() chooses one of three paths by the Builder's render type. The first fetches a media
 * image with Volley and then lays it out. The second lays out views the caller supplied, in a
 * compact form or an expanded form with a close button. The third builds an empty template of
 * placeholders tagged with fixed ids. Each layout path builds a fresh white root off-screen, wraps
 * the caller's native ad layout in it, and swaps that root in as this view's only child just
 * before reporting through RenderCallback. setTimeOut() raises a flag that is checked between
 * steps, and collasp() tears down the expanded form and rebuilds the compact one from the same
 * Builder views.
 */
package com.dortator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import resource.ResourceHelper;

public class NativeBannerView extends RelativeLayout {

    private String TAG = "NativeBannerView";
    private Context context;
    /**
     * Volley queue holder, fetched in renderDataBanner just before the media request is queued on
     * it.
     */
    private VolleySingleton mSingleton;

    /**
     * Holds the last media request built by renderDataBanner, so it stays referenced while the
     * request is pending.
     */
    private ImageRequest mMediaRequest;

    /**
     * Set by setTimeOut() and never cleared in this class. While it is true, each render entry
     * check fails at once, each layout step returns early, and a late image response is dropped.
     */
    private boolean isTimeOut;

    /**
     * True after renderBannerLayout (compact form) and false after renderCollaspBannerLayout
     * (expanded form); collasp() acts only while it is false. It starts false, so calling
     * collasp() before any render goes straight to the compact layout.
     */
    private boolean isCollasp;

    //adchoiceContainer id
    private int adchoiceContainerResId = 100;

    //adchoiceView id
    private int adchoiceViewResId = 101;

    /**
     * Like the other ids from 100 to 106, this is set on a generated or supplied view so
     * RelativeLayout rules such as BELOW, RIGHT_OF and LEFT_OF can anchor to it, and so the view
     * can be found by id after a render.
     */
    private int iconViewResId = 102;

    private final int mediaViewResId = 103;

    private final int actionResId = 104;

    private final int titleResId = 105;

    private final int descResId = 106;

    /**
     * RelativeLayout that hosts the expanded form. It is the caller's layout itself when that is a
     * RelativeLayout, otherwise a wrapper added inside it; collasp() empties it.
     */
    private RelativeLayout nativeContainer = null;

    /**
     * Fresh white wrapper built on each render; it becomes this view's only child once a layout
     * path runs to its end.
     */
    private RelativeLayout rootView;


    /**
     * Receives the outcome of render(); onRenderFail carries a readable message, and some early
     * timeout returns report nothing at all.
     */
    public interface RenderCallback {
        void onRenderSuccess(NativeBannerView view);

        void onRenderFail(String msg);
    }

    /**
     * Same object as the Builder that created this view, not a copy, so changes made after build()
     * show up in later renders; the expanded render also writes views back into it.
     */
    public Builder builder;
    /**
     * renderBannerLayout and renderTemplateBannerLayout reassign these references on every run, so
     * the getters return the views of the latest such render.
     */
    private TextView titleView;
    private TextView descView;
    private TextView callToActionView;
    /**
     * Close button of the expanded form; collasp() detaches it before the compact form is rebuilt.
     */
    private Button closeBtn;


    public TextView getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(TextView callToActionView) {
        this.callToActionView = callToActionView;
    }

    public int getDescResId() {
        return descResId;
    }



    public int getMediaViewResId() {
        return mediaViewResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getActionResId() {
        return actionResId;
    }

    public int getIconViewResId() {
        return iconViewResId;
    }

    public int getAdchoiceContainerResId() {
        return adchoiceContainerResId;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    public void setDescView(TextView descView) {
        this.descView = descView;
    }

    public int getAdchoiceViewResId() {
        return adchoiceViewResId;
    }

    /**
     * Stores the context and Builder only; nothing is laid out until render() is called.
     */
    public NativeBannerView(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    /**
     * Width and height pair passed straight into RelativeLayout.LayoutParams. Each side holds
     * either a pixel size or a LayoutParams constant such as WRAP_CONTENT.
     */
    static public class Size {
        private int w;
        private int h;

        public Size(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    /**
     * Picks the media view size from the Builder's media layout type, falling back to WRAP_CONTENT
     * on both sides when the chosen type lacks usable input. EXACT needs both mediaW and mediaH
     * above 0. UNSPECIFIC needs a main drawable. DIMENSION fixes one side from mediaW or mediaH
     * and wraps the other. RATIO needs a ratio above 0.
     */
    private Size getMediaSize() {
        Size size = new Size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: EXACT with 300 by 150 gives a 300 by 150 px view, while 300 by 0 falls back to
        // wrap on both sides.
        if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_EXACT) {
            if (builder.getMediaW() > 0 && builder.getMediaH() > 0) {
                size = new Size(builder.getMediaW(), builder.getMediaH());
            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_UNSPECIFIC) {

            Drawable drawable = builder.getMainDrawable();
            if (drawable != null) {
                size = getMediaSizeFromDrawable(drawable, builder.getFixType());

            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_DIMENSION) {
            // The chosen side is passed through unchecked, so a mediaW of 0 here yields a
            // zero-width view; a fix type other than FIX_W or FIX_H keeps the full wrap default.
            if (builder.getFixType() == Builder.FIX_W) {
                size = new Size(builder.getMediaW(), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (builder.getFixType() == Builder.FIX_H) {
                size = new Size(ViewGroup.LayoutParams.WRAP_CONTENT, builder.getMediaH());
            }
        } else if (builder.getMediaLayoutType() == Builder.MEDIA_TYPE_RATIO) {
            float ratio = builder.getRatio();
            if (ratio > 0) {
                size = getMediaSizeFromRatio(ratio, builder.getFixType());
            }
        }
        return size;
    }

    /**
     * Fixes one side to a preset dp length and scales the other by the drawable's intrinsic aspect
     * with integer math: FIX_W gives a 100dp width, FIX_H a 56dp height. Example at density 2 with
     * a 300 by 150 drawable and FIX_H: h = 112 px, w = 112 * 300 / 150 = 224 px. Any other fix
     * type returns 0 by 0, and a zero intrinsic size on the divisor side throws
     * ArithmeticException.
     */
    private Size getMediaSizeFromDrawable(Drawable drawable, int fixType) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int w = 0;
        int h = 0;
        switch (fixType) {
            case Builder.FIX_W:
                w = CommonUtil.dpToPx(context, 100);
                // Multiplying before dividing keeps the fraction until the single truncation at
                // the end.
                h = w * intrinsicHeight / intrinsicWidth;
                break;
            case Builder.FIX_H:
                h = CommonUtil.dpToPx(context, 56);
                w = h * intrinsicWidth / intrinsicHeight;
                break;
        }

        return new Size(w, h);
    }

    /**
     * ratio is width over height. FIX_W sets the width to 100dp and the height to width / ratio;
     * FIX_H sets the height to 56dp and the width to height * ratio, both truncated toward zero.
     * Example at density 3 with ratio 2 and FIX_W: w = 300, h = 150. Other fix types give 0 by 0.
     */
    private Size getMediaSizeFromRatio(float ratio, int fixType) {
        int w = 0;
        int h = 0;
        switch (fixType) {
            case Builder.FIX_W:
                w = CommonUtil.dpToPx(context, 100);
                h = (int) (w / ratio);
                break;
            case Builder.FIX_H:
                h = CommonUtil.dpToPx(context, 56);
                w = (int) (h * ratio);
                break;
        }
        return new Size(w, h);
    }

    private void log(String s) {
    }

    /**
     * Detaches a view from its current ViewGroup parent, if it has one. Android's addView throws
     * IllegalStateException for a child that still has a parent, so every reused view passes
     * through here before it is added again. A null view or a parent that is not a ViewGroup is
     * left alone.
     */
    private void removParentView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    /**
     * Detaches the native ad layout and the reused Builder views from any earlier parent, so a
     * render can reparent them.
     */
    private void removeBuilderViewsParents() {
        removParentView(builder.getNativeAdLayout());
        removParentView(builder.getAdOptionsView());
        removParentView(builder.getIconView());
        removParentView(builder.getMediaView());
        removParentView(builder.getActionView());
        removParentView(builder.getTitleView());
        removParentView(builder.getDescView());
    }

    /**
     * Builds the compact form: the white root, the caller's native ad layout, a top row for ad
     * options and icon, then a 56dp media row. That row holds the media view on the left, the
     * call-to-action button on the right, an AD badge bottom-right, and title and description
     * stacked between media and button. The tree is assembled in rootView and swapped in only at
     * the end, so a timeout return leaves the shown content unchanged.
     */
    private void renderBannerLayout() {
        // The compact form is marked before any early return, so collasp() does nothing afterwards
        // even if this render fails.
        isCollasp = true;
        // A missing native layout, a missing media view or an expired timeout is reported through
        // onRenderFail; the later isTimeOut returns in this method report nothing.
        if (builder.getNativeAdLayout() == null || builder.getMediaView() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("信息流素材缺失，无法渲染");
            }
            return;
        }

        //root容器
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup nativeAdLayout = builder.getNativeAdLayout();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caller's native ad layout and the reused Builder views are detached from any
        // earlier parent first, so they can be reparented here on every render.
        removeBuilderViewsParents();
        rootView.addView(nativeAdLayout, lp);


        RelativeLayout rpview;
        // Children are positioned with RelativeLayout rules, so a native layout of another type
        // gets a RelativeLayout wrapper appended inside it to hold them.
        if (nativeAdLayout instanceof RelativeLayout) {
            rpview = (RelativeLayout) nativeAdLayout;

        } else {

            rpview = new RelativeLayout(context);
            nativeAdLayout.addView(rpview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout adchoiceLayout = new RelativeLayout(context);
        adchoiceLayout.setId(adchoiceContainerResId);
        // With neither icon nor ad options, the top row is kept as an empty strip 1 px tall so the
        // media row still has an anchor for its BELOW rule.
        if (builder.getIconView() != null || builder.getAdOptionsView() != null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (builder.getAdOptionsView() != null) {
                RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // These margins of 5 are raw pixels, not dp, as are the AD badge margins and
                // padding below.
                alp.setMargins(5, 0, 0, 0);
                // The ids are set so the supplied ad options and icon views can be found by id
                // after rendering.
                builder.getAdOptionsView().setId(adchoiceViewResId);
                adchoiceLayout.addView(builder.getAdOptionsView(), alp);
            }

            if (builder.getIconView() != null) {
                RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                alp.setMargins(0, 0, 5, 0);
                builder.getIconView().setId(iconViewResId);
                adchoiceLayout.addView(builder.getIconView(), alp);
            }

        } else {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rpview.addView(adchoiceLayout, lp);


        RelativeLayout mediaLayout = new RelativeLayout(context);

        // The media row is fixed at 56dp tall and placed below the top row by that row's id.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(context, 56));
        lp.addRule(RelativeLayout.BELOW, adchoiceContainerResId);
        rpview.addView(mediaLayout, lp);


        // From here on the timeout is checked between steps. Returning leaves rootView half built
        // but not attached, and the caller's layout already moved into it.
        if (isTimeOut) {
            return;
        }

        // Sizing is resolved only now, so on the data path it sees the main drawable that the
        // image response stored first.
        Size mediaSize = getMediaSize();
        lp = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Left-aligned and vertically centred in the row; title and description use RIGHT_OF this
        // view's id.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        builder.getMediaView().setId(mediaViewResId);

        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(builder.getMediaView(), lp);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);
        // 将 GradientDrawable 作为 TextView 的背景


        TextView callToActionText;
        // A supplied action view must be a TextView or this cast throws ClassCastException; either
        // way it is restyled as a black button with rounded corners.
        if (builder.getActionView() != null) {
            callToActionText = (TextView) builder.getActionView();
        } else {
            callToActionText = new TextView(context);
        }

        // Published before the remaining timeout checks, so getCallToActionView returns this view
        // even if the render stops early.
        callToActionView = callToActionText;
        callToActionText.setBackground(gradientDrawable);
        callToActionText.setGravity(Gravity.CENTER);
        // A null or empty CTA text falls back to the default label.
        callToActionText.setText(!TextUtils.isEmpty(builder.getCtaText()) ? builder.getCtaText() : "Learn More");
        callToActionText.setTextColor(Color.WHITE);
        callToActionText.setSingleLine();
        callToActionText.setEllipsize(TextUtils.TruncateAt.END);
        callToActionText.setTextSize(10);
        callToActionText.setId(actionResId);


        // An 80 by 24 dp button, vertically centred on the right with a 5dp end margin; title and
        // description use LEFT_OF its id, so long text is ellipsized before reaching it.
        lp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 80), CommonUtil.dpToPx(context, 24));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, CommonUtil.dpToPx(context, 5), 0);


        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(callToActionText, lp);


        // The AD badge is added after the button, so where the two overlap the badge is drawn on
        // top.
        TextView adTv = new TextView(context);
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(10);
        adTv.setText("AD");
        adTv.setPadding(5, 0, 5, 0);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 5, 5);

        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(adTv, lp);


        TextView titleText;
        if (builder.getTitleView() != null) {
            titleText = builder.getTitleView();
        } else {
            titleText = new TextView(context);
        }
        // Stored for getTitleView; unlike in the expanded path, a title view created here is not
        // written back to the Builder.
        this.titleView = titleText;
        titleText.setText(!TextUtils.isEmpty(builder.getTitle()) ? builder.getTitle() : "");
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(14);
        titleText.setTextColor(Color.argb(180, 0, 0, 0));
        titleText.setId(titleResId);

        // Title is top-aligned between media view and button with 5dp side margins and 2dp from
        // the top; the description mirrors this at the bottom of the row.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        titleParams.addRule(RelativeLayout.LEFT_OF, actionResId);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleParams.setMargins(CommonUtil.dpToPx(context, 5), CommonUtil.dpToPx(context, 2), CommonUtil.dpToPx(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaLayout.addView(titleText, titleParams);

        TextView descText;
        if (builder.getDescView() != null) {
            descText = builder.getDescView();
        } else {
            descText = new TextView(context);
        }
        this.descView = descText;
        descText.setText(!TextUtils.isEmpty(builder.getDesc()) ? builder.getDesc() : "");
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextSize(12);
        descText.setTextColor(Color.argb(120, 0, 0, 0));
        descText.setId(descResId);

        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        descParams.addRule(RelativeLayout.LEFT_OF, actionResId);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descParams.setMargins(CommonUtil.dpToPx(context, 5), 0, CommonUtil.dpToPx(context, 5), CommonUtil.dpToPx(context, 2));
        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(descText, descParams);

        // Only now is the previous content replaced, in one step, by the finished root.
        removeAllViews();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);


        // Success is reported here only for banner type 0. When this runs from collasp() after an
        // expanded render with a non-zero banner type, no second success callback fires.
        if (onRenderCallback != null && builder.getBannerType() == 0) {
            onRenderCallback.onRenderSuccess(this);
        }

    }

    /**
     * Builds the expanded form in a 400dp tall media area: media centred near the top, large title
     * and description below it, a wide call-to-action bar at the bottom, and a close button that
     * switches to the compact form. Feedback, sponsored, warning and icon-with-price views are
     * created here and handed to the Builder. Title, description and button views it has to create
     * are also written back, so collasp() and the compact render reuse them.
     */
    private void renderCollaspBannerLayout() {
        // False marks the expanded form, which is what lets collasp() act later.
        isCollasp = false;
        if (builder.getNativeAdLayout() == null || builder.getMediaView() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("信息流素材缺失，无法渲染");
            }
            return;
        }

        //root容器
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup nativeAdLayout = builder.getNativeAdLayout();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // collasp() sends the same Builder views back through the compact path, so they must be
        // free of any earlier parent here too.
        removeBuilderViewsParents();
        rootView.addView(nativeAdLayout, lp);


        if (nativeAdLayout instanceof RelativeLayout) {
            // Kept in a field so collasp() can empty it later.
            nativeContainer = (RelativeLayout) nativeAdLayout;

        } else {

            nativeContainer = new RelativeLayout(context);
            nativeAdLayout.addView(nativeContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout adchoiceLayout = new RelativeLayout(context);
        adchoiceLayout.setId(adchoiceContainerResId);
        if (builder.getIconView() != null || builder.getAdOptionsView() != null) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (builder.getAdOptionsView() != null) {
                RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                alp.setMargins(5, 0, 0, 0);
                // Unlike in the compact path, the ad options and icon views are added here without
                // ids.
                adchoiceLayout.addView(builder.getAdOptionsView(), alp);
            }

            if (builder.getIconView() != null) {
                RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                alp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                alp.setMargins(0, 0, 5, 0);
                adchoiceLayout.addView(builder.getIconView(), alp);
            }

        } else {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        nativeContainer.addView(adchoiceLayout, lp);


        RelativeLayout mediaLayout = new RelativeLayout(context);


        // Fixed 400dp tall area that holds every part of the expanded form, below the top row.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(context, 400));
        lp.addRule(RelativeLayout.BELOW, adchoiceContainerResId);
        nativeContainer.addView(mediaLayout, lp);


        if (isTimeOut) {
            return;
        }

        Size mediaSize = getMediaSize();
        lp = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        // Centred horizontally with a 10dp top margin; the title below anchors to this view's id.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.topMargin = CommonUtil.dpToPx(context, 10);
        builder.getMediaView().setId(mediaViewResId);

        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(builder.getMediaView(), lp);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);
        // 将 GradientDrawable 作为 TextView 的背景

        TextView callToActionText;
        if (builder.getActionView() != null) {
            callToActionText = (TextView) builder.getActionView();
        } else {
            callToActionText = new TextView(context);
            // Written back so collasp() can detach it and the compact render picks up the same
            // instance.
            builder.setActionView(callToActionText);
        }
        callToActionText.setBackground(gradientDrawable);
        callToActionText.setGravity(Gravity.CENTER);
        callToActionText.setText(!TextUtils.isEmpty(builder.getCtaText()) ? builder.getCtaText() : "Leran More");
        callToActionText.setTextColor(Color.WHITE);
        callToActionText.setSingleLine();
        callToActionText.setEllipsize(TextUtils.TruncateAt.END);
        callToActionText.setTextSize(10);
        callToActionText.setId(actionResId);


        // Width is screen width minus 40dp, leaving 20dp on each side when centred. Example: a
        // 1080 px screen at density 3 gives 1080 - 120 = 960 px; the bar is 36dp tall and sits
        // 20dp above the bottom.
        lp = new RelativeLayout.LayoutParams(CommonUtil.getScreenWidth(context) - CommonUtil.dpToPx(context, 40), CommonUtil.dpToPx(context, 36));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, CommonUtil.dpToPx(context, 20));


        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(callToActionText, lp);


        TextView adTv = new TextView(context);
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(10);
        adTv.setText("AD");
        adTv.setPadding(5, 0, 5, 0);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 5, 5);

        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(adTv, lp);

        TextView titleText;
        if (builder.getTitleView() != null) {
            titleText = builder.getTitleView();
        } else {
            titleText = new TextView(context);
            builder.setTitleView(titleText);
        }

        titleText.setText(!TextUtils.isEmpty(builder.getTitle()) ? builder.getTitle() : "");
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Title text is 30sp here against 14sp in the compact form; because the view is shared
        // through the Builder, the compact render sets the size back.
        titleText.setTextSize(30);
        titleText.setTextColor(Color.argb(180, 0, 0, 0));
        titleText.setId(titleResId);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The content forms a centred column: the title 30dp below the media view, the description
        // 20dp below the title, and the price row 10dp below the description.
        titleParams.addRule(RelativeLayout.BELOW, mediaViewResId);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        titleParams.setMargins(0, CommonUtil.dpToPx(context, 30), 0, 0);
        if (isTimeOut) {
            return;
        }
        mediaLayout.addView(titleText, titleParams);

        TextView descText;
        if (builder.getDescView() != null) {
            descText = builder.getDescView();
        } else {
            descText = new TextView(context);
            builder.setDescView(descText);
        }
        descText.setId(descResId);
        descText.setText(!TextUtils.isEmpty(builder.getDesc()) ? builder.getDesc() : "");
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextSize(12);
        descText.setTextColor(Color.argb(120, 0, 0, 0));


        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, titleResId);
        descParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        descParams.setMargins(0, CommonUtil.dpToPx(context, 20), 0, 0);
        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(descText, descParams);


        //收起的时候

        int drawableId = ResourceHelper.getIdentifier("drawable", "ic_ad_collasp");

        if (drawableId == -1) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(drawableId);//获取资源

        // Close button that switches to the compact form; the reference is kept so collasp() can
        // detach it.
        closeBtn = new Button(context);
        closeBtn.setBackgroundDrawable(drawable);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collasp();
            }
        });
        // Returns true for every event, consuming the button's touch stream; collasp() runs when
        // the finger lifts.
        closeBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    collasp();
                }
                return true;
            }
        });


        // 20dp square, or 30dp on tablets, pinned top-right with 20dp margins.
        lp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 20), CommonUtil.dpToPx(context, 20));
        if (DevicesUtils.isTablet(context)) {
            lp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 30), CommonUtil.dpToPx(context, 30));
        }


        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, CommonUtil.dpToPx(context, 20), CommonUtil.dpToPx(context, 20), 0);
        mediaLayout.addView(closeBtn, lp);


        // Feedback, sponsored and warning views have no alignment rules, so they sit at the
        // top-left of the media area at 5dp, 30dp and 50dp from the top, over whatever is there.
        // They are left empty and stored in the Builder for the caller to fill.
        ImageView feedbackView = new ImageView(context);
        // Fixed id 1000, outside the range 100 to 106 used by the layout anchors.
        feedbackView.setId(1000);
        RelativeLayout.LayoutParams imageViewRp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 20), CommonUtil.dpToPx(context, 20));
        imageViewRp.topMargin = CommonUtil.dpToPx(context, 5);

        mediaLayout.addView(feedbackView, imageViewRp);
        builder.setFeedbackView(feedbackView);

        TextView sponsoredText = new TextView(context);
        sponsoredText.setTextSize(12);
        RelativeLayout.LayoutParams sponsoredRp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sponsoredRp.topMargin = CommonUtil.dpToPx(context, 30);

        mediaLayout.addView(sponsoredText, sponsoredRp);
        builder.setSponsoredView(sponsoredText);

        TextView warningText = new TextView(context);
        warningText.setTextSize(12);
        RelativeLayout.LayoutParams warningRp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        warningRp.topMargin = CommonUtil.dpToPx(context, 50);

        mediaLayout.addView(warningText, warningRp);
        builder.setWarningText(warningText);


        // Replaces any icon view the caller supplied. After collasp(), the compact render places
        // this new ImageView in the ad options row.
        ImageView iconImageView = new ImageView(context);
        builder.setIconView(iconImageView);
        TextView priceTextView = new TextView(context);
        builder.setPriceText(priceTextView);
        LinearLayout priceLayout = new LinearLayout(context);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The price row is a 32dp icon followed by the price text with 12dp of left padding.
        LinearLayout.LayoutParams iconRp = new LinearLayout.LayoutParams(CommonUtil.dpToPx(context, 32), CommonUtil.dpToPx(context, 32));

        priceLayout.addView(iconImageView, iconRp);

        LinearLayout.LayoutParams priceRp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceTextView.setPadding(CommonUtil.dpToPx(context, 12), 0, 0, 0);
        priceLayout.addView(priceTextView, priceRp);

        RelativeLayout.LayoutParams layoutRp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutRp.topMargin = CommonUtil.dpToPx(context, 10);
        layoutRp.addRule(RelativeLayout.BELOW, descResId);
        mediaLayout.addView(priceLayout, layoutRp);


        removeAllViews();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);

        // Success is reported here whatever the banner type.
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(this);
        }

    }
    /**
     * 收起广告
     */
    public void collasp() {
        // Acts only in the expanded form. It clears rootView, the expanded container and this
        // view, detaches each Builder view and the close button, then rebuilds the compact form
        // from those same views.
        if (isCollasp) {
            //处于收起状态，不执行收起操作
            return;
        }
        if (rootView != null) {
            rootView.removeAllViews();
        }
        if (nativeContainer != null) {
            // When the caller's layout is a RelativeLayout it is nativeContainer itself, so this
            // also empties the caller's layout of everything the expanded render added.
            nativeContainer.removeAllViews();
        }
        removeAllViews();

        // Each Builder view is detached so renderBannerLayout can add it to the new compact tree.
        if (builder.getNativeAdLayout() != null) {
            removParentView(builder.getNativeAdLayout());
        }
        if (builder.getAdOptionsView() != null) {
            removParentView(builder.getAdOptionsView());
        }
        if (builder.getIconView() != null) {
            removParentView(builder.getIconView());
        }
        if (builder.getMediaView() != null) {
            removParentView(builder.getMediaView());
        }
        if (builder.getActionView() != null) {
            removParentView(builder.getActionView());
        }
        if (builder.getTitleView() != null) {
            removParentView(builder.getTitleView());
        }
        if (builder.getDescView() != null) {
            removParentView(builder.getDescView());
        }
        if (closeBtn != null) {
            removParentView(closeBtn);
        }

        // The compact render reuses the title, description and button views that the expanded
        // render stored in the Builder, and restyles them for the compact row.
        renderBannerLayout();


    }

    /**
     * Data path: fetches the media image from the Builder's URL with Volley. On success, and only
     * before any timeout, it makes the bitmap the Builder's media view with UNSPECIFIC sizing and
     * FIX_H, then runs the compact or expanded layout by banner type. Request failures reach
     * onRenderFail; a response after setTimeOut() is dropped without a callback.
     */
    private void renderDataBanner() {
        mSingleton = VolleySingleton.getInstance(UserApp.curApp());

        String mediaUrl = builder.getMediaUrl();

        // With a callback set, a null or empty URL is reported and no request is queued.
        if (TextUtils.isEmpty(mediaUrl)) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("mediaUrl is empty");
                return;
            }
        }

        // Volley decodes the bitmap against a 100 by 56 dp limit with FIT_XY and the 16-bit
        // RGB_565 format.
        mMediaRequest = new ImageRequest(mediaUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (!isTimeOut) {
                            ImageView mediaImageView = new ImageView(context);

                            mediaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            mediaImageView.setImageBitmap(bitmap);
                            builder.setMediaView(mediaImageView);
                            // These settings make getMediaSize fix the media height at 56dp and
                            // take the width from the bitmap's aspect, in either layout.
                            builder.setMediaLayoutType(Builder.MEDIA_TYPE_UNSPECIFIC);
                            builder.setFixType(Builder.FIX_H);
                            // Reading the drawable back from the ImageView gives
                            // getMediaSizeFromDrawable the intrinsic width and height it scales
                            // by.
                            builder.setMainDrawable(mediaImageView.getDrawable());

                            if (builder.getBannerType() != 0) {
                                renderCollaspBannerLayout();
                            }else{
                                renderBannerLayout();
                            }

                        } else {
                            //超时请求，可忽略数据
                        }
                    }

                }, CommonUtil.dpToPx(context, 100), CommonUtil.dpToPx(context, 56), ImageView.ScaleType.FIT_XY,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Reported only when a callback is set; the timeout flag is not consulted
                        // on this branch.
                        if (onRenderCallback != null) {
                            onRenderCallback.onRenderFail("mediaView请求失败");
                        }
                    }
                }) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        // A 2500 ms first timeout with 2 retries. A backoff multiplier of 1 makes Volley double
        // the timeout on each retry: 2500, 5000, then 10000 ms.
        mMediaRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        2500,//超时时间
                        2,//重试次数
                        1
                )
        );
        mSingleton.addToRequestQueue(mMediaRequest);

    }

    /**
     * 模版类型
     */
    private void renderTemplateBannerLayout() {
        // Template path: builds the compact skeleton with no Builder content views. It adds empty
        // FrameLayout placeholders for ad choices (id 101) and media (id 103), a 20dp icon
        // ImageView (id 102), and blank title, description and call-to-action TextViews, which can
        // then be located by the fixed ids or the getters. Only the native ad layout is required.
        if (builder.getNativeAdLayout() == null || isTimeOut) {
            if (onRenderCallback != null) {
                onRenderCallback.onRenderFail("信息流素材缺失，无法渲染");
            }
            return;
        }


        //root容器
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(Color.WHITE);
        ViewGroup nativeAdLayout = builder.getNativeAdLayout();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the native ad layout is detached, since no other Builder view takes part in this
        // path.
        removParentView(nativeAdLayout);
        rootView.addView(nativeAdLayout, lp);


        RelativeLayout rpview;
        if (nativeAdLayout instanceof RelativeLayout) {
            rpview = (RelativeLayout) nativeAdLayout;

        } else {

            rpview = new RelativeLayout(context);
            nativeAdLayout.addView(rpview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        RelativeLayout adchoiceLayout = new RelativeLayout(context);
        adchoiceLayout.setId(adchoiceContainerResId);

        // The top row always uses wrap height here, because it always holds the ad choices
        // placeholder.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        View adchoiceView = new FrameLayout(context);
        adchoiceView.setId(adchoiceViewResId);
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        alp.setMargins(5, 0, 0, 0);
        adchoiceLayout.addView(adchoiceView, alp);


        rpview.addView(adchoiceLayout, lp);


        RelativeLayout mediaLayout = new RelativeLayout(context);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(context, 56));
        lp.addRule(RelativeLayout.BELOW, adchoiceContainerResId);
        rpview.addView(mediaLayout, lp);


        if (isTimeOut) {
            return;
        }

        // Sizing still follows the Builder's media settings although the slot is an empty
        // placeholder; a default Builder (UNSPECIFIC, no drawable) yields WRAP_CONTENT on both
        // sides.
        Size mediaSize = getMediaSize();
        lp = new RelativeLayout.LayoutParams(mediaSize.getW(), mediaSize.getH());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        View mediaView = new FrameLayout(context);
        mediaView.setId(mediaViewResId);
        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(mediaView, lp);


        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);
        // 将 GradientDrawable 作为 TextView 的背景

        TextView callToActionText = new TextView(context);
        callToActionText.setId(actionResId);

        callToActionText.setBackground(gradientDrawable);
        callToActionText.setGravity(Gravity.CENTER);
        callToActionText.setTextColor(Color.WHITE);
        callToActionText.setSingleLine();
        callToActionText.setEllipsize(TextUtils.TruncateAt.END);
        callToActionText.setTextSize(10);
        // Left without text; the text is set on this view after the render, through
        // getCallToActionView.
        callToActionView = callToActionText;


        lp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 80), CommonUtil.dpToPx(context, 24));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, CommonUtil.dpToPx(context, 5), 0);


        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(callToActionText, lp);


        TextView adTv = new TextView(context);
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(10);
        adTv.setText("AD");
        adTv.setPadding(5, 0, 5, 0);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 5, 5);

        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(adTv, lp);

        // The icon sits 100dp from the right edge, left of the 80dp button and its 5dp margin,
        // which leaves a 15dp gap. Title and description use LEFT_OF this icon instead of the
        // button.
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(context, 20), CommonUtil.dpToPx(context, 20));
        ImageView iconView = new ImageView(context);
        iconView.setId(iconViewResId);
        ilp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ilp.setMargins(0, 0, CommonUtil.dpToPx(context, 100), 0);
        mediaLayout.addView(iconView, ilp);

        TextView titleText = new TextView(context);
        titleText.setId(titleResId);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(14);
        titleText.setTextColor(Color.argb(180, 0, 0, 0));
        this.titleView = titleText;

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        titleParams.addRule(RelativeLayout.LEFT_OF, iconViewResId);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        titleParams.setMargins(CommonUtil.dpToPx(context, 5), CommonUtil.dpToPx(context, 2), CommonUtil.dpToPx(context, 5), 0);
        if (isTimeOut) {
            return;
        }
        mediaLayout.addView(titleText, titleParams);

        TextView descText = new TextView(context);
        descText.setId(descResId);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);
        descText.setTextSize(12);
        descText.setTextColor(Color.argb(120, 0, 0, 0));
        this.descView = descText;

        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, mediaViewResId);
        descParams.addRule(RelativeLayout.LEFT_OF, iconViewResId);
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descParams.setMargins(CommonUtil.dpToPx(context, 5), 0, CommonUtil.dpToPx(context, 5), CommonUtil.dpToPx(context, 2));
        if (isTimeOut) {
            return;
        }

        mediaLayout.addView(descText, descParams);


        removeAllViews();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);


        // Success is reported regardless of banner type.
        if (onRenderCallback != null) {
            onRenderCallback.onRenderSuccess(this);
        }

    }


    /**
     * Set by render() and read by every path, including the asynchronous Volley listeners and
     * collasp().
     */
    private RenderCallback onRenderCallback;


    /**
     * Marks the render as expired. Nothing clears it, so afterwards later renders on this instance
     * fail at once or, on the data path, drop their response.
     */
    public void setTimeOut() {
        isTimeOut = true;
    }

    /**
     * Stores the callback first, because the synchronous paths report through it before returning.
     * DATA_TYPE fetches media first; DATA_VIEW_TYPE lays out caller views, compact for banner type
     * 0 and expanded otherwise; TEMPLATE_VIEW_TYPE builds placeholders. Any other value does
     * nothing and calls no callback method.
     */
    public void render(RenderCallback callback) {

        int dataType = builder.getRenderType();
        this.onRenderCallback = callback;


        switch (dataType) {
            case Builder.DATA_TYPE:
                renderDataBanner();
                break;
            case Builder.DATA_VIEW_TYPE:

                if (builder.getBannerType() != 0) {
                    renderCollaspBannerLayout();
                }else{
                    renderBannerLayout();
                }
                break;

            case Builder.TEMPLATE_VIEW_TYPE:
                renderTemplateBannerLayout();
        }


    }

    /**
     * Mutable configuration shared with the built view: texts, the media URL, caller views to move
     * into the banner, media sizing rules, and render and banner types. Chained setters return the
     * Builder; the feedback, price, sponsored and warning setters return nothing, and the expanded
     * render fills those fields for the caller to read. Defaults are DATA_TYPE rendering, banner
     * type 0, UNSPECIFIC sizing and FIX_W.
     */
    public static class Builder {


        private String iconUrl;

        private String mediaUrl;


        private String title;
        private String desc;
        private String ctaText;


        /**
         * Media width and height in pixels, used by EXACT sizing (both must be above 0) and by
         * DIMENSION sizing (one side).
         */
        private int mediaW;
        private int mediaH;


        /**
         * Caller-supplied views. Each render detaches them from their previous parent before
         * adding them to its new tree, so a view shows in only the latest banner built from it.
         */
        private View adOptionsView;

        private View iconView;

        private View mediaView;

        private View actionView;

        /**
         * Read only by UNSPECIFIC sizing, for its intrinsic aspect; the data path sets it from the
         * fetched bitmap.
         */
        private Drawable mainDrawable;
        /**
         * Required by every layout path; it becomes the first child of the white root.
         */
        private ViewGroup nativeAdLayout;
        private int renderType = DATA_TYPE;

        public void setFeedbackView(ImageView feedbackView) {
            this.feedbackView = feedbackView;
        }

        public ImageView getFeedbackView() {
            return feedbackView;
        }

        /**
         * Filled by the expanded render with an empty ImageView for the caller to populate.
         */
        private ImageView feedbackView;

        private TextView titleView;

        private TextView descView;

        private TextView sponsoredView;

        private TextView warningText;

        private TextView priceText;

        public TextView getPriceText() {
            return priceText;
        }

        public void setPriceText(TextView priceText) {
            this.priceText = priceText;
        }

        public TextView getSponsoredView() {
            return sponsoredView;
        }

        public void setSponsoredView(TextView sponsoredView) {
            this.sponsoredView = sponsoredView;
        }

        public TextView getWarningText() {
            return warningText;
        }

        public void setWarningText(TextView warningText) {
            this.warningText = warningText;
        }

        public int getRenderType() {
            return renderType;
        }

        /**
         * Width divided by height, used by RATIO sizing only when above 0.
         */
        private float ratio;

        /**
         * One of the MEDIA_TYPE_ constants; the default 0 is MEDIA_TYPE_UNSPECIFIC.
         */
        private int mediaLayoutType;

        /**
         * Which side getMediaSize fixes. A value other than FIX_W or FIX_H gives 0 by 0 under
         * UNSPECIFIC or RATIO sizing and full wrap under DIMENSION.
         */
        private int fixType = FIX_W;

        /**
         * 0 selects the compact layout, which reports success from renderBannerLayout; any other
         * value selects the expanded layout with a close button.
         */
        private int bannerType = 0;

        public int getBannerType() {
            return bannerType;
        }

        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public int getFixType() {
            return fixType;
        }

        public Builder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public Drawable getMainDrawable() {
            return mainDrawable;
        }


        /**
         * Media layout types read by getMediaSize. Any other value leaves the media at
         * WRAP_CONTENT on both sides.
         */
        public static final int MEDIA_TYPE_UNSPECIFIC = 0;

        public static final int MEDIA_TYPE_EXACT = 1;

        public static final int MEDIA_TYPE_DIMENSION = 2;

        public static final int MEDIA_TYPE_RATIO = 3;

        /**
         * Side fixed by the scaling helpers: FIX_W fixes the width at 100dp, FIX_H the height at
         * 56dp.
         */
        public static final int FIX_W = 1;

        public static final int FIX_H = 2;


        public float getRatio() {
            return ratio;
        }

        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public int getMediaLayoutType() {
            return mediaLayoutType;
        }

        public Builder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public Builder setMainDrawable(Drawable mainDrawable) {
            this.mainDrawable = mainDrawable;
            return this;
        }

        public int getMediaW() {
            return mediaW;
        }

        public Builder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public int getMediaH() {
            return mediaH;
        }

        public Builder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        public ViewGroup getNativeAdLayout() {
            return nativeAdLayout;
        }

        public View getIconView() {
            return iconView;
        }

        public View getMediaView() {
            return mediaView;
        }

        public View getActionView() {
            return actionView;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }


        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getCtaText() {
            return ctaText;
        }

        public View getAdOptionsView() {
            return adOptionsView;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }


        public Builder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public Builder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public Builder setIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setActionView(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setTitleView(TextView view) {
            this.titleView = view;
            return this;
        }

        public Builder setDescView(TextView view) {
            this.descView = view;
            return this;
        }

        /**
         * //素材包含三种类型
         * //
         * //1. url 布局 - 直接通过url 请求图片自主填充到 广告位
         * //
         * //2. 广告位内嵌
         * //
         * //3. 广告模版自定义位置
         */
        public static final int DATA_TYPE = 0;

        /**
         * 代表 广告位内嵌 渲染广告
         */
        public static final int DATA_VIEW_TYPE = 1;

        /**
         * 代表 使用广告模版渲染广告
         */
        public static final int TEMPLATE_VIEW_TYPE = 2;

        /**
         * Read once at the start of render(); changing it later only affects the next render()
         * call.
         */
        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDescView() {
            return descView;
        }

        /**
         * The view keeps this Builder by reference, so later setter calls still apply to its next
         * render.
         */
        public NativeBannerView build(Context context) {
            return new NativeBannerView(context, this);
        }
    }


}
