/*
 * Contract for the recent-contact source: merge a selection into the list, and mark selected
 * entries by id.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public interface IFSMailContactsRecentBiz {

    void markSelected(List<FSMailContactsBean> selected);

    List<FSMailContactsBean> mergeContacts(ArrayList<FSMailContactsBean> selectedContacts);
}
