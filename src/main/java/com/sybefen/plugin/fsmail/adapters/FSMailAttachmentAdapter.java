/*
 * Shows a list of AttachmentModel rows with a type icon, name and size. In edit mode each row has
 * a delete button that removes the attachment from the list the caller passed in. After each data
 * change, ListViewHelper resizes the ListView to fit all its rows. openAttachment previews an
 * uploaded file by its id or opens a local file by its path.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.fscommon_res.adapter.AttachAdapter;
import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.models.AttachmentModel;
import com.sybefen.plugin.fsmail.utils.FilePreviewHelper;
import com.sybefen.plugin.fsmail.utils.ListViewHelper;
import com.lidroid.xutils.util.FileStorageUtils;

import java.util.List;

/**
 * 邮件附件列表适配器
 */
public class FSMailAttachmentAdapter extends BaseAdapter {

    /**
     * Read on each bind in getView. setEditMode does not redraw, so callers must call
     * notifyDataSetChanged before rows switch between delete and open.
     */
    boolean editMode=false;
    long ownerId=0;

    Activity activity;
    List<AttachmentModel> attachments;
    ListView listView;
    LayoutInflater inflater;

    public Runnable dataChangedCallback;

    /**
     * Runs after an attachment is removed from the list and before the list is redrawn.
     */
    public Runnable removeCallback;

    public FSMailAttachmentAdapter(Activity activity,ListView listView,long conversationId,List<AttachmentModel> attachments){
        this.activity=activity;
        this.listView=listView;
        this.ownerId=conversationId;
        this.attachments=attachments;
        this.inflater= LayoutInflater.from(this.activity);
    }

    //设置编辑模式
    public void setEditMode(boolean editMode) {

        this.editMode=editMode;
    }

    /**
     * Callback first, then observers, then the height pass, so the rows are measured after the
     * adapter reports its new count.
     */
    @Override
    public void notifyDataSetChanged() {

        if(this.dataChangedCallback!=null) this.dataChangedCallback.run();

        super.notifyDataSetChanged();

        //设置高度
        ListViewHelper.setListViewHeightByChildren(this.listView);
    }

    @Override
    public int getCount() {
        return this.attachments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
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
            convertView=inflater.inflate(R.layout.fsmail_attachment_item,null);
            holder.fileTypeIcon=(ImageView)convertView.findViewById(R.id.iv_file_type);
            holder.fileNameView=(TextView)convertView.findViewById(R.id.tv_file_name);
            holder.fileSizeView=(TextView)convertView.findViewById(R.id.tv_file_size);
            holder.openView=(TextView)convertView.findViewById(R.id.tv_open);
            holder.deleteIcon=(ImageView)convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        final AttachmentModel attachment= this.attachments.get(pos);

        holder.fileTypeIcon.setImageResource(AttachAdapter.getFileTypeIcon(attachment.fileName));
        holder.fileNameView.setText(attachment.fileName);
        holder.fileSizeView.setText(FileStorageUtils.formatFileSize(attachment.fileSize));

        if(this.editMode){

            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.openView.setVisibility(View.GONE);

            // A new listener is set on each bind, replacing the one left from the row's previous
            // attachment.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removes the AttachmentModel captured for this bind from the list the
                    // constructor stored by reference, so the caller's list shrinks too.
                    attachments.remove(attachment);

                    if(removeCallback!=null) removeCallback.run();

                    notifyDataSetChanged();
                }
            });

        }else{

            holder.deleteIcon.setVisibility(View.GONE);
            holder.openView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    //打开附件
    public void openAttachment(AttachmentModel attachment){

        //如果是已经上传的,那么获取文件ID
        if(!TextUtils.isEmpty(attachment.fileId)){
            // An uploaded attachment (non-empty fileId) is previewed by id even if a local path
            // also exists, and fileSize is narrowed to int for the call. With neither field set,
            // nothing happens.
            FilePreviewHelper.previewAttachment(this.activity,attachment.fileId,attachment.fileName,(int)attachment.fileSize);
        }else if(!TextUtils.isEmpty(attachment.filePath)){
            FilePreviewHelper.openFile(this.activity,attachment.filePath);
        }
    }

    /**
     * Row view cache stored as the tag of each fsmail_attachment_item view.
     */
    public static class ViewHolder{

        public ImageView fileTypeIcon;
        public TextView fileNameView;
        public TextView fileSizeView;
        public TextView openView;
        public ImageView deleteIcon;
    }
}
