/*
 * Starts a fresh search with search type 3 on each call, dropping earlier results and paging from
 * the first page.
 */
package com.sybefen.plugin.fsmail.fragments;

public class FSMailSearchAllFragment extends FSMailSearchFragment {

    public static FSMailSearchAllFragment newInstance() {
        FSMailSearchAllFragment fragment = new FSMailSearchAllFragment();
        return fragment;
    }

    @Override
    public void search(String keyword) {
        resetSearch();
        doSearch(keyword, 3);
    }

}
