/*
 * Feeds context-menu entries to a list view, one row per ContextMenuModel, with each row showing
 * the entry's title in its own text colour. The adapter keeps the caller's list as given, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;

import java.util.List;

/**
 * 邮件列表右键菜单适配器
 */
public class FSMailContextMenuAdapter extends BaseAdapter {

    /**
     * 菜单项：标题、文字颜色(ARGB)和菜单ID(点击时回传)
     */
    public static class ContextMenuModel {
        public String title;
        public int textColor;
        public int itemId;
    }

    List<ContextMenuModel> items;
    LayoutInflater inflater;

    public FSMailContextMenuAdapter(Context context, List<ContextMenuModel> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // Returns the menu ID rather than the position, so the id argument an item-click callback
        // receives is the chosen entry's itemId.
        return items.get(position).itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fsmail_contextmenu_item, parent, false);
        }

        ContextMenuModel item = items.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        titleView.setText(item.title);
        titleView.setTextColor(item.textColor);

        return convertView;
    }
}
