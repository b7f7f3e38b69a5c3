package ui;

import android.app.Activity;
import android.graphics.Color;

import com.common.account.base.AccountBindListAdapter;

import java.util.ArrayList;

/**
 * The user center's account list: rows on the plain grey background, unbound status in blue.
 */
public class SecurityAccountAdapter extends AccountBindListAdapter {

    public SecurityAccountAdapter(Activity activity, ArrayList items, int visibleCount) {
        super(activity, items, visibleCount);
    }

    @Override
    protected String getItemBgName() {
        return "login_shape_round_bg_gray";
    }

    @Override
    protected int getUnbindTextColor() {
        return Color.parseColor("#FF3875F6");
    }
}
