/*
 * Lists FolderResult entries by name, with an unread badge shown only for positive counts. Each
 * data change resizes the ListView to the full height of its rows through ListViewHelper and then
 * runs an optional callback after that resize.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.business.results.FolderResult;
import com.sybefen.plugin.fsmail.utils.ListViewHelper;

import java.util.List;

/**
 * 自定义文件夹适配器
 */
public class FSMailCustomFolderAdapter extends BaseAdapter {

    Activity activity;
    List<FolderResult> folders;
    ListView listView;
    LayoutInflater inflater;

    /**
     * Runs last in notifyDataSetChanged, after observers are told and the list is resized.
     */
    public Runnable dataChangedCallback;

    public FSMailCustomFolderAdapter(Activity activity,ListView listView,List<FolderResult> folders){
        this.activity=activity;
        this.listView=listView;
        this.folders=folders;
        this.inflater= LayoutInflater.from(this.activity);
    }

    @Override
    public void notifyDataSetChanged() {

        // Observers first, then the height pass, so the measured rows reflect the new folder list.
        super.notifyDataSetChanged();

        //设置高度
        ListViewHelper.setListViewHeightByChildren(this.listView);

        if(this.dataChangedCallback!=null) this.dataChangedCallback.run();
    }

    @Override
    public int getCount() {
        return this.folders.size();
    }

    @Override
    public Object getItem(int i) {
        return this.folders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {

        ViewHolder holder=null;
        if(convertView==null){

            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.fsmail_custom_folder_item,null);

            holder.titleView=(TextView)convertView.findViewById(R.id.tv_title);
            holder.countView=(TextView)convertView.findViewById(R.id.tv_count);

            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        FolderResult folder= this.folders.get(pos);

        holder.titleView.setText(folder.name);

        // INVISIBLE keeps the badge's layout space instead of collapsing it, and resetting first
        // clears a count left on a recycled row.
        holder.countView.setVisibility(View.INVISIBLE);
        if(folder.unreadCount>0){
            // Concatenation turns the int into text; passing the int alone to setText would be
            // read as a string resource id.
            holder.countView.setText(""+folder.unreadCount);
            holder.countView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Row view cache stored as the tag of each fsmail_custom_folder_item view.
     */
    public static class ViewHolder{
        public TextView titleView;
        public TextView countView;
    }
}
