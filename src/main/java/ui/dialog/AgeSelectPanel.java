/*
 * Builds an age-choice prompt entirely in code and lays it over the activity's content. It has a
 * half-transparent overlay with a rounded body pinned to the bottom. The body holds a title row
 * with an optional close button, a description and two tappable option rows. The constructor only
 * creates the views; show() then styles them, assembles the tree, binds clicks, adds a
 * touch-swallowing layer and the overlay, and finally sizes the body for the current orientation.
 * A tap disables all three controls, fades the body out over 200 ms, detaches both layers and
 * hands the callback "1", "2" or "3" (close). The views are created once per instance.
 */
package ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.age.option.R;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.StringCodec;
import com.common.common.OnlineConfig;
import com.common.route.age.ShowAgeCallBack;

import java.lang.ref.SoftReference;

public class AgeSelectPanel {
    /**
     * The alpha byte 0x80 makes the mask about half transparent.
     */
    private static final int MASK_COLOR = Color.parseColor("#804F5251");
    private static final int COLOR_WHITE = Color.parseColor("#FFFFFFFF");
    private static final int COLOR_GREEN = Color.parseColor("#FF50B258");
    private static final int COLOR_DARK_GRAY = Color.parseColor("#FF333333");
    /**
     * getActivity throws only when this reference was never set; a cleared reference returns null
     * instead.
     */
    private SoftReference activityRef;
    private Activity getActivity(){
        if(null==activityRef){
            throw new RuntimeException("年龄弹窗获取Activity失败");
        }else {
            return (Activity) activityRef.get();
        }
    }

    private int dpToPx(int dp){
        return CommonUtil.dpToPx(getActivity(),dp);
    }
    /**
     * Tree layout: overlay > dialogContainer > titleRow (titleText, closeButton), descriptionText,
     * optionOneLayout (check, text), optionTwoLayout (optionTwoRow (check, text), splitText).
     * touchBlocker is a separate full-screen layer.
     */
    final LinearLayout overlay;
    final LinearLayout dialogContainer;
    final LinearLayout optionOneLayout;
    final LinearLayout optionTwoLayout;
    final LinearLayout optionTwoRow;
    final RelativeLayout titleRow;
    final TextView titleText;
    final TextView descriptionText;

    final TextView optionOneText;
    final TextView optionTwoText;
    final TextView splitText;
    final ImageView optionOneCheck;
    final ImageView optionTwoCheck;
    final ImageView closeButton;
    final RelativeLayout touchBlocker;

    /**
     * Every view is created here against the activity, but none is styled or attached until
     * show().
     */
    public AgeSelectPanel(Activity activity) {
        this.activityRef = new SoftReference(activity);
        overlay = new LinearLayout(getActivity());
        dialogContainer = new LinearLayout(getActivity());
        optionOneLayout = new LinearLayout(getActivity());
        optionTwoLayout = new LinearLayout(getActivity());
        optionTwoRow = new LinearLayout(getActivity());
        titleRow = new RelativeLayout(getActivity());
        titleText = new TextView(getActivity());
        descriptionText = new TextView(getActivity());
        optionOneText = new TextView(getActivity());
        optionTwoText = new TextView(getActivity());
        splitText = new TextView(getActivity());
        optionOneCheck = new ImageView(getActivity());
        optionTwoCheck = new ImageView(getActivity());
        closeButton = new ImageView(getActivity());
        touchBlocker = new RelativeLayout(getActivity());
    }

    private void configureOptionLayouts() {
        // The -1 and -2 values are MATCH_PARENT and WRAP_CONTENT. The row spans the body minus 30
        // dp on each side, and its 36 dp top margin separates it from the description.
        LinearLayout.LayoutParams row1Params = new LinearLayout.LayoutParams(-1, -2);
        row1Params.setMargins(dpToPx(30), dpToPx(36), dpToPx(30), dpToPx(16));
        optionOneLayout.setOrientation(LinearLayout.HORIZONTAL);
        optionOneLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        optionOneLayout.setLayoutParams(row1Params);
        optionOneLayout.setPadding(0, dpToPx(12), 0, dpToPx(12));
        optionOneLayout.setBackgroundResource(R.drawable.bg_light_radius_23);

        LinearLayout.LayoutParams row2Params = new LinearLayout.LayoutParams(-1, -2);
        row2Params.setMargins(dpToPx(30), 0, dpToPx(30), dpToPx(30));
        // Vertical so that splitText can appear under the check-and-text row when the label has to
        // be shortened.
        optionTwoLayout.setOrientation(LinearLayout.VERTICAL);
        optionTwoLayout.setLayoutParams(row2Params);
        optionTwoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        optionTwoLayout.setPadding(0, dpToPx(12), 0, dpToPx(12));
        optionTwoLayout.setBackgroundResource(R.drawable.bg_light_radius_23);

        optionTwoRow.setOrientation(LinearLayout.HORIZONTAL);
        // Wrapping content makes this row's width equal to its icon plus text, which is the width
        // measured against the parent after option two is tapped.
        optionTwoRow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        optionTwoRow.setGravity(Gravity.CENTER);
    }


    private void configureViews() {
        LinearLayout.LayoutParams globalParams = new LinearLayout.LayoutParams(-1, -2);
        globalParams.setMargins(0, dpToPx(20), 0, dpToPx(36));
        titleRow.setLayoutParams(globalParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setText(getActivity().getResources().getText(R.string.age_select_name));
        titleText.setTextSize(20f);
        titleText.setTextColor(COLOR_DARK_GRAY);
        titleText.setLayoutParams(titleParams);
        // Style 1 is Typeface.BOLD.
        titleText.setTypeface(null, 1);
        closeButton.setBackgroundResource(R.mipmap.age_opt_close);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(getActivity(),20f), CommonUtil.dpToPx(getActivity(),20f));
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.setMargins(0, 0, dpToPx(20), 0);
        closeButton.setLayoutParams(rightParams);
        // The close button stays hidden when the online value age_view_close reads as 0; 0 is also
        // the default handed to getInt.
        if(StringCodec.getInt(OnlineConfig.getOnlineConfigParams("age_view_close"),0) == 0){
            closeButton.setVisibility(View.GONE);
        }
        descriptionText.setText(getActivity().getResources().getText(R.string.age_description));
        descriptionText.setTextSize(16.0f);
        descriptionText.setTextColor(COLOR_DARK_GRAY);
        descriptionText.setGravity(Gravity.CENTER_HORIZONTAL);
        descriptionText.setPadding(dpToPx(16), 0, dpToPx(16), 0);
        optionOneText.setText(getActivity().getResources().getText(R.string.age_above));
        optionOneText.setTextSize(16.0f);
        optionOneText.setTextColor(COLOR_GREEN);
        optionOneText.setPadding(dpToPx(8), 0, 0, 0);
        optionOneText.setTypeface(null, Typeface.BOLD);
        // Option two starts with the combined label, with splitText hidden. The short label and
        // split line are used only if the width check after a tap finds it too wide.
        optionTwoText.setText(getActivity().getResources().getText(R.string.age_below_combine));
        optionTwoText.setTextSize(16.0f);
        optionTwoText.setPadding(dpToPx(8), 0, 0, 0);
        optionTwoText.setTextColor(COLOR_GREEN);
        optionTwoText.setTypeface(null, 1);
        splitText.setText(getActivity().getResources().getText(R.string.age_below_split));
        splitText.setTextSize(12.0f);
        splitText.setTextColor(COLOR_WHITE);
        splitText.setTypeface(null, 1);
        splitText.setVisibility(View.GONE);
        splitText.setGravity(Gravity.CENTER_HORIZONTAL);
        splitText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        optionOneCheck.setBackgroundResource(R.mipmap.age_opt_check);
        optionTwoCheck.setBackgroundResource(R.mipmap.age_opt_check);
        optionOneCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dpToPx(getActivity(),20f), CommonUtil.dpToPx(getActivity(),20f)));
        optionTwoCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dpToPx(getActivity(),20f), CommonUtil.dpToPx(getActivity(),20f)));
        // Check icons stay hidden until their option is chosen.
        optionOneCheck.setVisibility(View.GONE);
        optionTwoCheck.setVisibility(View.GONE);
    }

    /**
     * The order of the addView calls is the on-screen order: the check comes before the text in
     * each row, and the title row sits at the top of the body.
     */
    private void buildViewTree() {
        overlay.addView(dialogContainer);
        optionOneLayout.addView(optionOneCheck);
        optionOneLayout.addView(optionOneText);
        optionTwoRow.addView(optionTwoCheck);
        optionTwoRow.addView(optionTwoText);
        optionTwoLayout.addView(optionTwoRow);
        optionTwoLayout.addView(splitText);
        titleRow.addView(titleText);
        titleRow.addView(closeButton);
        dialogContainer.addView(titleRow);
        dialogContainer.addView(descriptionText);
        dialogContainer.addView(optionOneLayout);
        dialogContainer.addView(optionTwoLayout);
    }

    private void configureDialogBody() {
        dialogContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContainer.setGravity(Gravity.CENTER);
        // Only the top corners are rounded, because the body sits against the bottom edge of the
        // overlay.
        dialogContainer.setBackgroundResource(R.drawable.bg_white_radius_top__23);
    }

    /**
     * Only dialogContainer is animated, so the mask stays at full strength while the body fades.
     */
    private void dismissAndFinish(ShowAgeCallBack callBack,String ageResult) {
        if (overlay != null && dialogContainer != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(200L);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                // Detaching happens in onAnimationEnd, so the callback fires only after the fade
                // finishes and both layers are gone.
                public void onAnimationEnd(Animation animation) {
                    ViewParent parent = overlay.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup)parent).removeView(overlay);
                    } else {
                        overlay.removeAllViews();
                    }

                    // Without this removal, the leftover full-screen blocker would keep consuming
                    // every touch on the activity.
                    ViewParent touchBlockerParent = touchBlocker.getParent();
                    if (touchBlockerParent instanceof ViewGroup) {
                        ((ViewGroup)touchBlockerParent).removeView(touchBlocker);
                    }
                    if(callBack!=null){
                        callBack.ageFinish(ageResult, true);
                    }
                }
            });
            dialogContainer.startAnimation(fadeOut);
        }
    }

    /**
     * The overlay is added after this layer and so sits above it. Touches that the non-clickable
     * overlay lets through land here and are consumed, so the content underneath never receives
     * them.
     */
    private void attachTouchBlocker() {
        // Full-screen layer that swallows every touch while the panel is shown
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // addContentView stacks the layer over the existing content at full width and height.
        getActivity().addContentView(touchBlocker, new ViewGroup.LayoutParams(-1, -1));
    }

    private void updateBodyLayoutParams() {
        LinearLayout.LayoutParams bodyParams;
        if (!this.isPortrait(getActivity())) {
            // In landscape the body is 70% of the screen width, but never narrower than 500 dp.
            // For example, 1920 px at density 3 gives 1344 px, which is raised to 1500 px; 2400 px
            // at density 3 gives 1680 px, which is kept.
            int desiredWidth = (int)((double)getActivity().getResources().getDisplayMetrics().widthPixels * 0.7D);
            if (desiredWidth <= CommonUtil.dpToPx(getActivity(),500.0f)) {
                desiredWidth = CommonUtil.dpToPx(getActivity(),500.0f);
            }

            bodyParams = new LinearLayout.LayoutParams(desiredWidth, -2);
        } else {
            bodyParams = new LinearLayout.LayoutParams(-1, -2);
        }

        dialogContainer.setLayoutParams(bodyParams);
    }

    private void bindClickListeners(ShowAgeCallBack callBack) {
        // Each handler first disables all three controls, so a second tap cannot start another
        // fade and a second callback.
        optionOneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                optionTwoLayout.setClickable(false);
                optionOneLayout.setClickable(false);
                closeButton.setClickable(false);
                optionOneLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                optionOneText.setTextColor(COLOR_WHITE);
                optionOneCheck.setVisibility(View.VISIBLE);
                dismissAndFinish(callBack,"1");
            }
        });
        optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                optionOneLayout.setClickable(false);
                optionTwoLayout.setClickable(false);
                closeButton.setClickable(false);
                optionTwoLayout.setBackgroundResource(R.drawable.bg_deep_radius_23);
                // Resets the combined label before the width check, so the measurement starts from
                // the long text.
                optionTwoText.setText(getActivity().getResources().getText(R.string.age_below_combine));
                optionTwoText.setTextColor(COLOR_WHITE);
                optionTwoCheck.setVisibility(View.VISIBLE);
                // If the combined label is too wide, switch to the short label plus the split line
                optionTwoRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the check runs once
                        // per tap.
                        optionTwoRow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        double parentWidth = optionTwoLayout.getWidth();
                        double childWidth = optionTwoRow.getWidth();
                        Log.e("TAG", "onGlobalLayout: 外部宽度:" + parentWidth);
                        Log.e("TAG", "onGlobalLayout: 文字宽度:" + childWidth);
                        // The label switches when the row exceeds 80% of the option's width. For
                        // example, a 900 px parent gives a limit of 720 px, so a 760 px row
                        // switches to the short label with the split line, 14 sp text and a 15 dp
                        // check.
                        if (childWidth > parentWidth * 0.8D) {
                            splitText.setVisibility(View.VISIBLE);
                            optionTwoText.setText(R.string.age_below);
                            optionTwoText.setTextSize(14.0f);
                            optionTwoCheck.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dpToPx(getActivity(),15.0f), CommonUtil.dpToPx(getActivity(),15.0f)));
                        }

                    }
                });

                // The fade starts at once and runs alongside the layout check, so any relabeling
                // is seen only while the body fades.
                dismissAndFinish(callBack,"2");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                optionOneLayout.setClickable(false);
                optionTwoLayout.setClickable(false);
                closeButton.setClickable(false);
                // Close gives no visual highlight; it only disables input and reports "3".
                dismissAndFinish(callBack,"3");
            }
        });
    }

    protected int getOrientation(Activity activity) {
        // A null activity counts as 1, the value of Configuration.ORIENTATION_PORTRAIT, so
        // isPortrait treats it as portrait.
        return null == activity ? 1 : activity.getResources().getConfiguration().orientation;
    }

    protected boolean isPortrait(Activity activity) {
        return this.getOrientation(activity) == 1;
    }

    public void show(ShowAgeCallBack callBack) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // The body is pinned to the bottom centre of the full-screen mask.
        overlay.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        overlay.setBackgroundColor(MASK_COLOR);
        configureDialogBody();
        configureOptionLayouts();
        configureViews();
        buildViewTree();
        bindClickListeners(callBack);
        // The blocker must be added before the overlay so that the overlay stays on top and keeps
        // receiving taps.
        attachTouchBlocker();
        getActivity().addContentView(overlay, layoutParams);
        // The body width is set after attaching, and setLayoutParams triggers the relayout that
        // applies the landscape width.
        updateBodyLayoutParams();
    }

}
