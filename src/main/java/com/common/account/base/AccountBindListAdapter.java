/*
 * List adapter for the account-binding page that draws each row in code: an icon, a name, a green
 * dot and a clickable status text. Both the constructor and updateData cut the list to its first
 * entry, so at most one row is shown. Subclasses choose the row background drawable and the status
 * colour for rows that are not bound third-party accounts. Taps on the status text reach the
 * listener set through setOnButtonClick, with the row position stored in that view's tag.
 */
package com.common.account.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.account.bean.AccountBindBean;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginUtils;
import com.common.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import resource.ResourceHelper;

/**
 * 账户绑定页的列表的adapter
 */
public abstract class AccountBindListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Rows shown; after trimming it holds zero or one entry, taken as a subList of the caller's
     * list.
     */
    private List items;
    private OnButtonClickListener buttonClickListener;
    /**
     * 1 whenever a non-empty list was given; getView shows the dot or status on row 0 only when it
     * equals 1.
     */
    private int visibleCount;

    public AccountBindListAdapter(Context context, ArrayList items, int visibleCount) {
        this.context = context;
        this.items = items;
        // The visibleCount argument is not stored: a non-empty list always sets 1, and an empty
        // list leaves the default 0.
        if (!items.isEmpty()) {
            this.items = items.subList(0, 1);
                this.visibleCount = 1;
        }
    }

    public void updateData(ArrayList items, int visibleCount) {

        this.items = items;
        // Same trimming as the constructor; on an empty list visibleCount keeps whatever value it
        // had before.
        if (!items.isEmpty()) {
            this.items = items.subList(0, 1);
            this.visibleCount = 1;
        }
        // Makes the ListView call getCount and getView again for the new data.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is not reused, so the holder only
        // gathers this row's views.
        AccountBindListAdapter.ViewHolder holder = new AccountBindListAdapter.ViewHolder();

        RelativeLayout rela = new RelativeLayout(context);
        ViewGroup.LayoutParams relaParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rela.setBackgroundColor(Color.WHITE);
        // The outer row is 66dp tall and the 56dp inner bar is centred in it, leaving 5dp of white
        // above and below.
        relaParams.height = CommonUtil.dpToPx(context, 66);
        rela.setLayoutParams(relaParams);

        LinearLayout lin = new LinearLayout(context);
        lin.setOrientation(LinearLayout.HORIZONTAL);
        lin.setBackgroundResource(ResourceHelper.getResId("drawable", getItemBgName()));

        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linParams.height = CommonUtil.dpToPx(context, 56);
        linParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rela.addView(lin, linParams);

        ImageView iconIv = new ImageView(context);
        LinearLayout.LayoutParams icParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        icParams.gravity = Gravity.CENTER_VERTICAL;
        icParams.height = CommonUtil.dpToPx(context, 30);
        icParams.width = CommonUtil.dpToPx(context, 30);
        icParams.setMargins(CommonUtil.dpToPx(context, 12), 0, 0, 0);
        lin.addView(iconIv, icParams);

        TextView nameTv = new TextView(context);
        nameTv.setGravity(Gravity.CENTER_VERTICAL);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameTv.setSingleLine(true);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setMaxEms(10);
        nameTv.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the name take the spare width, pushing the dot and status text to the
        // right edge.
        nameParams.weight = 1;
        nameParams.setMargins(CommonUtil.dpToPx(context, 6), 0, 0, 0);
        lin.addView(nameTv, nameParams);

        TextView dotTv = new TextView(context);
        dotTv.setGravity(Gravity.CENTER_VERTICAL);
        dotTv.setVisibility(View.INVISIBLE);
        dotTv.setBackgroundResource(ResourceHelper.getResId("drawable", "login_shape_round_bg_green"));
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dotParams.gravity = Gravity.CENTER_VERTICAL;
        dotParams.width = CommonUtil.dpToPx(context, 10);
        dotParams.height = CommonUtil.dpToPx(context, 10);
        dotParams.setMargins(0, 0, CommonUtil.dpToPx(context, 20), 0);
        lin.addView(dotTv, dotParams);

        TextView statusTv = new TextView(context);
        statusTv.setGravity(Gravity.CENTER_VERTICAL);
        statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusTv.setTextColor(Color.parseColor("#FF3875F6"));
        // The position stored in the tag lets the click handler know which row was tapped; it is
        // read back as an int.
        statusTv.setTag(position);
        statusTv.setOnClickListener(this);
        LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bindParams.gravity = Gravity.CENTER_VERTICAL;
        bindParams.setMargins(0, 0, CommonUtil.dpToPx(context, 10), 0);
        lin.addView(statusTv, bindParams);

        holder.iconView = iconIv;
        holder.nameView = nameTv;
        holder.dotView = dotTv;
        holder.statusView = statusTv;

        rela.setTag(holder);
        rela.setId(position);
        holder.iconView.setBackgroundResource(((AccountBindBean) items.get(position)).getIconId());
        // TU rows show a fixed string resource instead of the bean's name.
        if (((AccountBindBean) items.get(position)).getType().equals(LoginFormat.TU.getLoginType())) {
            holder.nameView.setText(LoginUtils.getInstance().getStringResource("jh_login_guest"));
        } else {
            holder.nameView.setText(((AccountBindBean) items.get(position)).getName());
        }
        // Made visible here, but the branch below always sets the dot's final visibility.
        holder.dotView.setVisibility(View.VISIBLE);


        holder.statusView.setText(((AccountBindBean) items.get(position)).getStatus());
        // 已绑定的三方账号状态显示为红色
        if (((AccountBindBean) items.get(position)).isBind() && ((AccountBindBean) items.get(position)).isSf()) {
            holder.statusView.setTextColor(Color.RED);
        } else {
            holder.statusView.setTextColor(getUnbindTextColor());
        }
        // 只有第一项显示当前账号状态
        AccountBindBean bindBean = (AccountBindBean) items.get(position);
        // Row 0 with visibleCount 1 shows either the status text (TU rows) or the dot (all other
        // types, with status GONE so it takes no space); any other row hides both.
        if (position == 0 && visibleCount == 1) {
            if (TextUtils.equals(LoginFormat.TU.getLoginType(), bindBean.getType())) {
                holder.dotView.setVisibility(View.INVISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.dotView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
            }
        } else {
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        return rela;
    }

    /**
     * Drawable name looked up through ResourceHelper for the inner bar background.
     */
    protected abstract String getItemBgName();
    /**
     * Status colour for rows that are not bound third-party accounts.
     */
    protected abstract int getUnbindTextColor();

    /**
     * Groups one row's views; the row keeps it as its tag.
     */
    private class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView dotView;
        private TextView statusView;
    }

    /**
     * Receives the tapped status view, whose tag holds the row position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View v);
    }

    /**
     * Forwards status-text taps; with no listener set, the tap is only logged.
     */
    @Override
    public void onClick(View view) {
        Log.d("mira", "onClick: ");
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(view);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnButtonClick(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

}
