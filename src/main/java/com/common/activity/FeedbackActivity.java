/*
 * Concrete feedback form adding a phone field and four radio options whose selected tag becomes
 * the feedback "type". Content is required, while email is optional but checked when given. The
 * free contact field is sent as "qq" for a Chinese locale or a non-overseas channel and as
 * "facebook" otherwise, and the same test relabels its tag as QQ.
 */
package com.common.activity;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.feedback.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFeedbackActivity {
    private CompoundButton selectedType;
    private EditText phoneEdit;

    @Override
    protected JSONObject buildFeedbackJson() {
        JSONObject obj = new JSONObject();
        String content = contentEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String contact = facebookEdit.getText().toString();
        // Each option must carry a tag in the layout, since it is read here as the type value.
        String type = selectedType.getTag().toString();

        try {
            obj.put("type", type);
            obj.put("content", content);
            obj.put("email", email);
            obj.put("phonenum", phone);
            if (isChineseLocale() || !isOverseasRegion()) {
                obj.put("qq", contact);
            } else {
                obj.put("facebook", contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_common_feedback;
    }

    @Override
    protected void initExtraViews() {
        phoneEdit = findViewById(R.id.et_phone);
        TextView contactTag = findViewById(R.id.tv_feedback);
        RadioButton optionImprove = findViewById(R.id.rb_improve);
        RadioButton optionComplain = findViewById(R.id.rb_complain);
        RadioButton optionPraise = findViewById(R.id.rb_tucao);
        RadioButton optionBug = findViewById(R.id.rb_bug);

        optionImprove.setOnCheckedChangeListener(onCheckedChangeListener);
        optionComplain.setOnCheckedChangeListener(onCheckedChangeListener);
        optionPraise.setOnCheckedChangeListener(onCheckedChangeListener);
        optionBug.setOnCheckedChangeListener(onCheckedChangeListener);
        // The first option is the starting selection, so a submit without touching the options
        // sends its tag.
        selectedType = optionImprove;

        if (isChineseLocale() || !isOverseasRegion()) {
            contactTag.setText(R.string.com_feedback_contact_QQ);
        }
    }

    @Override
    protected boolean validateInput() {
        return validateContent() && validateEmail(false);
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        // The phone field is cleared after the base reset, which already showed the success dialog
        // and cleared the shared fields.
        clearText(phoneEdit);
    }

    /**
     * Acts as a single-choice group: checking one option unchecks the previous one and records the
     * new one; the false event that unchecking raises is ignored.
     */
    private final android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (compoundButton, b) -> {
        if (b) {
            selectedType.setChecked(false);
            selectedType = compoundButton;
        }
    };


}
