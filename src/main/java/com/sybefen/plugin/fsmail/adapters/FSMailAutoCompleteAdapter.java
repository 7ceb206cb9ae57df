/*
 * Supplies the suggestion rows of an AutoCompleteTextView from a list of EmailItemModel entries,
 * each showing a nickname and an email, and reports a tapped row through OnItemClickListener.
 * getView receives the drop-down ListView it is drawn in, sets its one-pixel divider and footer
 * line, and remembers it. updateDropDownHeight then uses that list to size the drop-down to at
 * most four rows. The filter looks for the keyword inside nicknames and only signals whether
 * anything matched.
 */
package com.sybefen.plugin.fsmail.adapters;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.models.EmailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成适配器
 */
public class FSMailAutoCompleteAdapter extends BaseAdapter implements Filterable
{

    private List<EmailItemModel> items=null;
    private LayoutInflater inflater=null;
    private AutoCompleteTextView inputView;

    //容器
    private ViewGroup parent;
    /**
     * Loaded once from the first parent's resources and reused on every bind.
     */
    private Drawable divider=null;
    /**
     * A single footer view that is moved, not duplicated: each getView removes it and adds it
     * back.
     */
    private View footer=null;

    /**
     * Called from each row's own click listener with that row's item; while it is null, taps do
     * nothing.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener
    {
        void onItemSelected(EmailItemModel item);
    }

    public FSMailAutoCompleteAdapter(AutoCompleteTextView inputView, List<EmailItemModel> items) {

        this.items=items;
        this.inputView=inputView;
    }

    @Override
    public void notifyDataSetChanged() {

        // Height is recomputed after observers are told, so a change in item count resizes the
        // drop-down.
        super.notifyDataSetChanged();
        //每次更新后需要重新设置下位置
        updateDropDownHeight();
    }

    //更新高度
    private void updateDropDownHeight(){

        // parent is set only once getView has run, so nothing is resized before the first row is
        // drawn. A fresh row for position 0 is measured with unspecified bounds and taken as the
        // height of every row.
        if(this.parent!=null){

            View viewItem= this.getView(0,null,(ListView)this.parent);
            viewItem.measure(0,0);

            int itemNum = 4; //最多显示4个
            if(items.size() < itemNum) itemNum=items.size();

            // One extra pixel per row covers the one-pixel dividers; e.g. 48 px rows with 6 items
            // give 4 × 48 + 4 = 196.
            int totalHeight = viewItem.getMeasuredHeight()*itemNum + itemNum;
            this.inputView.setDropDownHeight(totalHeight);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // parent is cast to ListView below, so this adapter works only inside a list view such as
        // the drop-down's.
        this.parent=parent;

        if(this.divider==null){
            this.divider=this.parent.getResources().getDrawable(R.color.divider_gray_1);
        }

        //设置分割线
        final ListView listView=(ListView)this.parent;
        listView.setDivider(this.divider);
        listView.setDividerHeight(1);

        //在底部添加一个分割线
        if(this.footer==null){
            this.footer=new View(this.parent.getContext());
            this.footer.setBackgroundColor(this.parent.getResources().getColor(R.color.divider_gray_1));
            this.footer.setMinimumHeight(1);
        }else{
            // Removing before adding keeps a single footer on the list however often getView runs;
            // a failure while removing is only printed.
            try {
                listView.removeFooterView(this.footer);
            }
            catch (Exception k){
                k.printStackTrace();
            }
        }

        listView.addFooterView(this.footer);

        // A null inflater marks the first getView, so the layout listener is added only once.
        if(this.inflater==null){

            this.inflater= LayoutInflater.from(parent.getContext());

            //添加布局改变监听
            this.parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    // Any layout change of the drop-down list recomputes its height.
                    updateDropDownHeight();
                }
            });
        }

        final EmailItemModel item = this.items.get(position);

        ViewHolder holder=null;
        if(convertView==null){

            convertView=this.inflater.inflate(R.layout.fsmail_auto_complete_item,null);

            holder=new ViewHolder();
            holder.nicknameView=(TextView)convertView.findViewById(R.id.tv_nickname);
            holder.emailView=(TextView)convertView.findViewById(R.id.tv_email);
            convertView.setTag(holder);

        } else {
            holder=(ViewHolder)convertView.getTag();
        }

        holder.nicknameView.setText(item.nickname);
        holder.emailView.setText(item.email);

        // Set on each bind, so a recycled row reports its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(itemClickListener!=null)
                    itemClickListener.onItemSelected(item);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public Filter getFilter() {
        return new MyFilter();
    }


    /**
     * Filter calls performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class MyFilter extends Filter
    {

        //发布更新
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {

            // Only the match count is read here: at least one match notifies a change and resizes
            // the drop-down, while no match or an empty keyword invalidates the list.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        //开始过滤过滤数据
        @Override
        protected FilterResults performFiltering(CharSequence keyWord) {

            FilterResults results = new FilterResults();

            // An empty keyword leaves count at 0 and values null.
            if (!TextUtils.isEmpty(keyWord)) {

                ArrayList<EmailItemModel> rs = new ArrayList<EmailItemModel>();

                //开始，遍历匹配
                for (int i = 0; i < items.size(); i++) {

                    EmailItemModel curItem = items.get(i);
                    // Case-sensitive substring match on the nickname only; the email field is not
                    // searched.
                    int matchIndex = curItem.nickname.indexOf(keyWord.toString());

                    if (matchIndex >= 0) {
                        rs.add(curItem);
                    }
                }

                results.values = rs;
                results.count = rs.size();
            }

            return results;
        }
    }

    /**
     * Row view cache stored as the tag of each fsmail_auto_complete_item view.
     */
    public class ViewHolder
    {
        TextView nicknameView;
        TextView emailView;
    }
}
