/*
 * View contract for search, which takes a new result list or just a redraw signal.
 */
package com.sybefen.plugin.fsmail.mvp.view;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.List;

public interface IFSMailContactsSearchView {
    void refreshView(List<FSMailContactsBean> list);

    void notifyDataSetChanged();
}
