/*
 * Contract for the CRM contact source: merge the given selection into the loaded list, and reset
 * selection flags.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The merge returns the loaded list with the chosen entries flagged.
 */
public interface IFSMailContactsCRMBiz {
    List<FSMailContactsBean> mergeContacts(ArrayList<FSMailContactsBean> selectedContacts);

    void markSelected(List<FSMailContactsBean> selected);
}
