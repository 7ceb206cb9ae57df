/*
 * Contract for searching the merged contact sources, covering loading, querying, keeping results
 * and marking selections.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Search over the merged contact sources, plus the current results.
 */
public interface IFSMailContactsSearchBiz {
    List<FSMailContactsBean> getSearchResults();

    /**
     * Returns matches without storing them; callers keep chosen results through setSearchResults.
     */
    List<FSMailContactsBean> search(String query);

    /**
     * Needs to run before search, since search only looks at contacts already loaded.
     */
    void loadContacts(ArrayList<FSMailContactsBean> registedContacts);

    void setSearchResults(List<FSMailContactsBean> contacts);

    void markSelected(List<FSMailContactsBean> selected);
}
