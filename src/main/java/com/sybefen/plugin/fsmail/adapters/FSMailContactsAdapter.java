/*
 * Shows contacts as rows with a checkbox, avatar, name and email, and takes over the ListView's
 * item click handling. A tap flips the contact's selected flag, redraws the rows so the checkbox
 * follows, and passes the contact to the bottom fragment. The selected flag on each
 * FSMailContactsBean is the state that getView turns into the checkbox.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.fragments.FSMailContactsBottomFragment;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.List;

/**
 * 通讯录列表适配器
 */
public class FSMailContactsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FSMailContactsBean> contacts;
    private ListView listView;
    private FSMailContactsBottomFragment bottomFragment;

    public FSMailContactsAdapter(Activity activity,ListView listView, FSMailContactsBottomFragment bottomFragment,
                                 List<FSMailContactsBean> contacts) {

        this.inflater = LayoutInflater.from(activity);
        this.contacts = contacts;

        this.listView=listView;
        this.bottomFragment=bottomFragment;

        // Called from the constructor, so creating the adapter replaces any item click listener
        // already set on the ListView.
        bindItemClicks();
    }

    private void bindItemClicks(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes contacts directly, which matches the row only while the
                // ListView has no header views.
                FSMailContactsBean item=contacts.get(position);

                if(item!=null) {

                    // The contact is passed to toggleContact whether it was just selected or
                    // deselected, so the fragment must check item.selected.
                    item.selected=!item.selected;

                    // Redraw happens before the fragment is told, so the checkbox already shows
                    // the new state.
                    notifyDataSetChanged();

                    if(bottomFragment!=null){
                        bottomFragment.toggleContact(item);
                    }
                }
            }
        });
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.fsmail_contacts_item, null);

            holder.selectBox=(CheckBox)convertView.findViewById(R.id.cb_selected);
            holder.avatar=(ImageView)convertView.findViewById(R.id.iv_user_head);
            holder.nicknameView=(TextView)convertView.findViewById(R.id.tv_nickname);
            holder.emailView=(TextView)convertView.findViewById(R.id.tv_email);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FSMailContactsBean item=this.contacts.get(position);

        // A recycled row whose contact has no avatar has its previous image cleared.
        if(item.avatar!=null){
            holder.avatar.setImageBitmap(item.avatar);
        }else{
            holder.avatar.setImageDrawable(null);
        }

        holder.nicknameView.setText(item.name);
        // A contact without an email shows a placeholder instead of an empty line.
        holder.emailView.setText(TextUtils.isEmpty(item.email)?"无邮箱":item.email);

        // Checkbox state comes from the model on every bind, so recycled rows never keep another
        // contact's check.
        holder.selectBox.setChecked(item.selected);

        return convertView;
    }

    /**
     * Row view cache stored as the tag of each fsmail_contacts_item view.
     */
    private static class ViewHolder {

        public CheckBox selectBox;

        public ImageView avatar;
        public TextView nicknameView;
        public TextView emailView;
    }
}
