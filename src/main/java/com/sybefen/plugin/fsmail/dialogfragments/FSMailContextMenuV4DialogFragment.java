/*
 * Shows context menu entries in a list inside a dialog and reports the chosen entry's itemId to a
 * listener. setMenuItems copies entries into the fragment's own list, and the adapter is built on
 * that same list when the view is created. Tapping a row dismisses the dialog, looks up the model
 * by position in that list and passes its itemId on. setMenuItems never notifies the adapter, so
 * calling it before show keeps the list and the display in step.
 */
package com.sybefen.plugin.fsmail.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybefen.plugin.fsmail.R;
import com.sybefen.plugin.fsmail.adapters.FSMailContextMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件列表：点击菜单时，显示的菜单选项
 */
public class FSMailContextMenuV4DialogFragment extends BaseV4DialogFragment {
    public interface ContextMenuClickListener {
        void onMenuItemClick(int type);
    }

    private ContextMenuClickListener clickListener;

    ListView listView;
    List<FSMailContextMenuAdapter.ContextMenuModel> menuItems = new ArrayList<>();
    FSMailContextMenuAdapter contextMenuAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, so this method returns the view without adding
        // it to the container.
        return inflater.inflate(R.layout.dialog_fragment_fsmail_contextmenu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lvContextMenu);
        contextMenuAdapter = new FSMailContextMenuAdapter(getActivity(), menuItems);
        listView.setAdapter(contextMenuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                // The adapter was built on menuItems itself, so the clicked position indexes
                // straight into this list.
                FSMailContextMenuAdapter.ContextMenuModel menuItem = menuItems.get(position);
                if (clickListener != null) {
                    clickListener.onMenuItemClick(menuItem.itemId);
                }
            }
        });
    }

    public void setContextMenuClickListener(ContextMenuClickListener l) {
        clickListener = l;
    }

    public void setMenuItems(List<FSMailContextMenuAdapter.ContextMenuModel> items) {
        // A null or empty list is ignored and the current items are kept. For example, calling
        // setMenuItems with an empty list after three items leaves those three in place.
        if (items == null || items.size() == 0) {
            return;
        }
        // The contents are copied into the existing list rather than replacing the reference, so
        // an adapter already built on menuItems keeps pointing at the same object.
        menuItems.clear();
        menuItems.addAll(items);
    }
}
