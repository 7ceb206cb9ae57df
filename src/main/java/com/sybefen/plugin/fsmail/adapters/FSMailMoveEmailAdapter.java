/*
 * Lists the folders an email can be moved to, one title row per EmailFolderModel. getItemId
 * returns the folder's own id, so an item-click handler gets the target folder id directly, while
 * position still indexes the list.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.models.EmailFolderModel;

import java.util.List;

/**
 * 移动邮件的目标文件夹列表适配器；行号即列表下标
 */
public class FSMailMoveEmailAdapter extends BaseAdapter {

    List<EmailFolderModel> folders;

    public FSMailMoveEmailAdapter(List<EmailFolderModel> folders) {
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return folders.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the parent's context, so the adapter needs no Context of its
            // own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fsmail_move_email_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.tv_title)).setText(folders.get(position).name);

        return convertView;
    }
}
