/*
 * Shows one clickable icon per login type string in a RecyclerView and reports taps on those
 * icons. Each position's string is looked up in LoginAdapterManager, and the drawable is resolved
 * by name from that adapter's icon bean. The adapter is itself the click listener for the icons:
 * onClick climbs to the item view, asks the attached RecyclerView for its position and hands the
 * matching type string to the registered OnItemClickListener. The RecyclerView reference is set
 * only in onAttachedToRecyclerView, so clicks rely on the adapter being attached first.
 */
package com.common.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.account.adapter.AbstractLoginAdapter;
import com.common.account.adapter.LoginAdapterManager;
import com.common.login.ui.R;

import java.util.List;
import resource.ResourceHelper;

public class LoginMainOtherTypeAdapter extends RecyclerView.Adapter<LoginMainOtherTypeAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Raw list; each element is cast to String on bind and on click, so it must hold type strings.
     */
    private List items;

    private RecyclerView recyclerView;
    protected Context context;
    public LoginMainOtherTypeAdapter(Context context,List data) {
        this.context = context;
        items = data;
    }

    @Override
    public void onBindViewHolder(LoginMainOtherTypeAdapter.ViewHolder holder, int position) {
        String type = (String) (items.get(position));
        AbstractLoginAdapter adapter = LoginAdapterManager.getInstance().getAdapter(type);
        // Types with no registered adapter or no icon bean get no new image and no click listener
        // here, so tapping them reports nothing.
        if (adapter != null && adapter.getIconBean() != null) {
            int iconId = ResourceHelper.getResourceId("drawable", adapter.getIconBean().getIconName());
            holder.icon.setImageResource(iconId);
            holder.icon.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LoginMainOtherTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_main_other_type_item, parent, false);
        LoginMainOtherTypeAdapter.ViewHolder viewHolder = new LoginMainOtherTypeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * item 点击事件回调
     */
    public static interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, String type);
    }

    @Override
    public void onClick(View view) {
        // Assumes the icon is a direct child of the item root, because only that root is a child
        // the RecyclerView can place.
        View itemView = (View) view.getParent();
        // Gives -1 (NO_POSITION) when the view is not a current child, which the check below
        // filters out.
        int position = recyclerView.getChildLayoutPosition(itemView);
        if (itemClickListener != null && position >= 0) {
            itemClickListener.onItemClick(recyclerView, view, position, (String) items.get(position));
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.login_other_type_img);
        }
    }
}
