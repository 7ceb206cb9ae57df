/*
 * Shows the contacts chosen so far, each with a name, an email and a delete button, and lets the
 * user drop them. The adapter works on the caller's own ArrayList, so a delete removes the contact
 * from the caller's list and then redraws through notifyDataSetChanged. The caller sees the change
 * without any callback.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;

/**
 * 已选联系人列表适配器：删除按钮直接从传入的列表中移除联系人
 */
public class FSMailEditSelectedContactsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FSMailContactsBean> contacts;

    public FSMailEditSelectedContactsListAdapter(Activity activity, ArrayList<FSMailContactsBean> contacts) {
        this.inflater = LayoutInflater.from(activity);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a newly inflated row stores its three child views in a ViewHolder
        // tag, and a reused row reads them back instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fsmail_edit_selected_contacts_list_item, parent, false);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.emailView = (TextView) convertView.findViewById(R.id.tv_email);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FSMailContactsBean item = contacts.get(position);
        holder.nicknameView.setText(item.name);
        // A contact whose email is null or empty shows a placeholder instead of a blank line.
        holder.emailView.setText(TextUtils.isEmpty(item.email) ? "无邮箱" : item.email);
        // The listener is set again on every bind, so a recycled row always removes the contact at
        // the position it now shows. After a removal, notifyDataSetChanged rebinds every row and
        // its listener with the shifted positions.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contacts.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public TextView nicknameView;
        public TextView emailView;
        public ImageView deleteView;
    }
}
