/*
 * Base for feedback screens: it hosts a subclass layout inside a shared frame, wires back, submit
 * and a live character counter, and posts the form to a feedback server. A submit click runs the
 * subclass's validateInput, then buildFeedbackJson, then submitFeedback, which adds common
 * parameters, an optional game-log path and game info before sending a form POST through a shared
 * Volley queue. Replies are judged by their "code" field: success resets the form behind a
 * short-lived success dialog, anything else shows a tip dialog. One field holds whichever dialog
 * was shown last, and it is dismissed on configuration changes.
 */
package com.common.activity;

import app.bridge.FeedbackHelper;
import app.bridge.GameLogHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.OnlineConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LogUtil;
import com.common.common.utils.ChannelUtil2;
import com.common.common.ConfigConstantReader;
import com.common.feedback.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import language.LanguageUtil;

public abstract class BaseFeedbackActivity extends Activity {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");

    protected TextView commitButton;
    protected TextView counterText;
    protected EditText contentEdit;
    protected EditText emailEdit;
    protected EditText facebookEdit;
    private RelativeLayout rootLayout;
    private Dialog dialog;

    protected abstract int getLayoutResId();

    protected abstract boolean validateInput();

    protected void initExtraViews() {
    }

    /**
     * True only for a non-null channel equal to google, amazon or foreign ignoring case, or
     * containing a hyphen; e.g. "xyz-cn" counts as overseas, "huawei" does not.
     */
    protected boolean isOverseasRegion() {
        String channel = ChannelUtil2.getInstance().getChannel();
        boolean isChannelOverseas = channel != null && ("google".equalsIgnoreCase(channel) || "amazon".equalsIgnoreCase(channel)
                || "foreign".equalsIgnoreCase(channel) || channel.contains("-"));
        return isChannelOverseas;
    }

    protected boolean isChineseLocale() {
        return "zh".equals(LanguageUtil.getLanguage());
    }

    /**
     * In this class the value only appears in the counter label, e.g. "12/240".
     */
    protected int getMaxLength() {
        return 240;
    }

    protected boolean validateContent() {
        // Only zero-length content is rejected; whitespace-only text passes because
        // TextUtils.isEmpty checks length, not content.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            showTipDialog(getResources().getString(R.string.com_feedback_content_null));
            return false;
        }
        return true;
    }

    protected abstract JSONObject buildFeedbackJson();

    /**
     * Subclasses that add fields override this and call super so the success dialog, the base
     * clears and the keyboard hiding still happen.
     */
    protected void resetForm() {
        showSuccessDialog();
        clearText(contentEdit);
        clearText(emailEdit);
        clearText(facebookEdit);
        OnlineConfig.hideKeyboard(rootLayout);
    }

    protected void clearText(EditText editText) {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * With required false an empty address passes; any non-empty address must match EMAIL_PATTERN.
     * Both failures show the same invalid-email tip.
     */
    protected boolean validateEmail(boolean required) {
        String email = emailEdit.getText().toString();
        if (required && TextUtils.isEmpty(email)) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        if (!TextUtils.isEmpty(email) && !EMAIL_PATTERN.matcher(email).matches()) {
            showTipDialog(getResources().getString(R.string.com_feedback_contact_email_invalid));
            return false;
        }
        return true;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Nothing is built or sent unless validateInput passes; the validators show their own tips
     * when they fail.
     */
    private void onCommitClick(View view) {
        if (validateInput()) {
            submitFeedback(buildFeedbackJson());
        }
    }

    protected void submitFeedback(JSONObject obj) {
        // Common parameters are put into the caller's JSON object itself, so the object passed in
        // is changed.
        LanguageUtil.addCommonParams(obj, this);
        String logfile = null;
        final String dirName = "gameLog";
        // When this config flag is on, a random UUID names the log archive: the request carries
        // "gameLog/<uuid>.zip" and the bare UUID is kept for notifyFeedbackOver after success.
        final boolean enableGameLogCollect = ConfigConstantReader.getAdsBoolean("isOpenGameLogCollect", false);
        if (enableGameLogCollect) {
            try {
                String uuid = DevicesUtils.generateRandomUuid();
                logfile = uuid;
                obj.put("logfile", dirName + "/" + uuid + ".zip");
            } catch (JSONException e) {
                LogUtil.log("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        if (!TextUtils.isEmpty(FeedbackHelper.getGameInfo())) {
            try {
                obj.put("extra", FeedbackHelper.getGameInfo());
            } catch (JSONException e) {
                LogUtil.log("FeedBackActivity", "feedbackCommit json exception!");
            }
        }
        LogUtil.log("FeedBackActivity", "json: " + obj.toString());

        // A final copy is needed for capture by the anonymous listener; it stays null when log
        // collection is off.
        final String finalLogFile = logfile;
        Request<String> request = new StringRequest(Request.Method.POST, "https://service.example:8611/FeedbackServer/feedback/submit", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSubmitSuccess(finalLogFile, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFeedbackError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as form fields; the JSON is turned into a String-keyed,
                // String-valued map through Gson.
                return new Gson().fromJson(obj.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        // 30-second timeout, one retry, backoff multiplier 1.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                30000, 1, 1f);
        request.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue().add(request);
    }

    private void onSubmitSuccess(String logFile, String string) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // A body that Gson parses to null skips the code check and falls through to the failure
        // tip.
        Map<String, String> map = gson.fromJson(string, type);
        LogUtil.log("FeedBackActivity", "feedback statusCode: " + gson.toJson(map));
        if (map != null) {
            String code = map.get("code");
            // Only code "0000" reports the log file as done and resets the form; any other reply
            // keeps the feedback and shows the failure tip.
            if ("0000".equals(code)) {
                GameLogHelper.notifyFeedbackOver(logFile);
                resetForm();
                return;
            }
        }
        showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
    }

    private void onFeedbackError(VolleyError volleyError) {
        // This map is only logged: "9000" is used when there is no HTTP response at all, otherwise
        // the HTTP status code; the user sees the same failure tip either way.
        Map<String, String> map = new HashMap<>();
        if (volleyError.networkResponse == null) {
            map.put("code", "9000");
        } else {
            map.put("code", String.valueOf(volleyError.networkResponse.statusCode));
        }
        map.put("msg", "error");
        Gson gsons = new Gson();
        LogUtil.log("FeedBackActivity", "feedback statusCode: " + gsons.toJson(map));
        showTipDialog(getResources().getString(R.string.com_feedback_request_fail));
    }

    protected void showTipDialog(String tip) {
        // Showing a dialog is skipped once the activity is finishing, since its window is going
        // away.
        if (isFinishing()) {
            return;
        }
        // Each call replaces the dialog field, so dismissDialog and onConfigurationChanged act on
        // the latest dialog only.
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View customView = View.inflate(this, R.layout.dialog_common_feedback_tip, null);
        TextView okTextView = customView.findViewById(R.id.tv_ok);
        TextView tipTextView = customView.findViewById(R.id.tv_content);
        tipTextView.setText(tip);
        dialog.setContentView(customView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 75% of the screen width, e.g. 1080 px gives 810; height -2 is WRAP_CONTENT.
        int dialogWidth = (int) (CommonUtil.getScreenWidth(this) * 0.75f);
        attributes.width = dialogWidth;
        attributes.height = -2;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        okTextView.setOnClickListener(this::dismissDialog);
        dialog.show();
    }

    protected void showSuccessDialog() {
        if (isFinishing()) {
            return;
        }
        dialog = new Dialog(this, R.style.dialog_feedback_tip);
        View customView = View.inflate(this, R.layout.dialog_common_feedback_sus, null);
        ImageView tipIcon = customView.findViewById(R.id.iv_tip);
        // Embedded Base64 image decoded into the success icon, so no drawable resource is needed
        // for it.
        String contentbase64Str = "iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAMAAADUMSJqAAAABlBMVEUAAABB6GAPKkaEAAAAAnRSTlMA/1uRIrUAAAC3SURBVHja7dlBDoJQEERB3v0v7dqEKKAV/Gb6AMWSP93b9u/pKQz+4gd6GUh/xHcokL7EdyqQPseX04vpXY603+vl9HJ6Ob2gLvFyejm9oC7xgrrEC+oSL6hLvKAu8YL64Ht4QX3wPbygPvjggw++HD4/ixvweRTdgK/7Pl/4Jlr4Dl349l+4b7E1lC3QFu4Vbd1qi2Jbcdty3s4KdhDBU44doex8hoc/PFnisRXPxHjg5tP8b+YB47cXzZquQQYAAAAASUVORK5CYII=";
        byte[] bytes = Base64.decode(contentbase64Str, 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        tipIcon.setImageBitmap(bitmap);
        dialog.setContentView(customView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Unlike the tip dialog, the background is not dimmed, and the width below is half the
        // screen.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int dialogWidth = (int) (CommonUtil.getScreenWidth(this) * 0.5f);
        attributes.width = dialogWidth;
        attributes.height = -2;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        dialog.show();
        // Auto-dismisses after 1500 ms; posting on the icon view runs the dismiss on the UI
        // thread.
        tipIcon.postDelayed(dialog::dismiss, 1500);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 配置变化时关闭正在显示的dialog
        if (dialog != null &&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Dismisses whatever dialog the field holds, which is the tip dialog that registered this
     * handler unless another dialog has replaced it since.
     */
    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_feedback);
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl_feedback);
        // The subclass layout is attached inside the shared root before the lookups below, so
        // fields found by id can come from either layout.
        LayoutInflater.from(this).inflate(getLayoutResId(), rootLayout, true);
        emailEdit = findViewById(R.id.et_email);
        facebookEdit = findViewById(R.id.et_facebook);
        contentEdit = findViewById(R.id.et_content);
        counterText = findViewById(R.id.tv_num);
        commitButton = findViewById(R.id.tv_commit);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        commitButton.setOnClickListener(this::onCommitClick);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each edit, e.g. 12 characters gives "12/240".
                counterText.setText(contentEdit.getText().length() + "/" + getMaxLength());
            }
        });
        // Called last so subclasses can use every base field assigned above.
        initExtraViews();
    }
}
