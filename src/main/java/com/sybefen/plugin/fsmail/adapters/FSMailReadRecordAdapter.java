/*
 * Binds read-receipt records to a list, one row per EmailReadRecordItemResult. Each row's address,
 * read time and time-zone fields are copied straight into three text views with no formatting. Row
 * ids are plain positions, and the adapter reads the caller's list directly, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.results.EmailReadRecordItemResult;

import java.util.List;

/**
 * 邮件阅读记录列表适配器：阅读人地址、阅读时间和时区
 */
public class FSMailReadRecordAdapter extends BaseAdapter {

    List<EmailReadRecordItemResult> records;
    LayoutInflater inflater;

    public FSMailReadRecordAdapter(Activity activity, List<EmailReadRecordItemResult> records) {
        this.records = records;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row caches its three text views in a ViewHolder stored as the view's tag. A
        // recycled row takes them back from the tag, so the tag must always hold this adapter's
        // ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fsmail_read_record_item, viewGroup, false);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.readTimeView = (TextView) convertView.findViewById(R.id.tv_read_time);
            holder.gmtView = (TextView) convertView.findViewById(R.id.tv_gmt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmailReadRecordItemResult record = records.get(pos);
        holder.addressView.setText(record.address);
        holder.readTimeView.setText(record.readTime);
        holder.gmtView.setText(record.gmt);
        return convertView;
    }

    /**
     * Holds a row's views so that each bind skips findViewById.
     */
    static class ViewHolder {
        TextView addressView;
        TextView readTimeView;
        TextView gmtView;
    }
}
