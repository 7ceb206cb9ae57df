/*
 * Each call clears earlier results and paging, then starts a search for the keyword with search
 * type 0.
 */
package com.sybefen.plugin.fsmail.fragments;

public class FSMailSearchSenderFragment extends FSMailSearchFragment {

    public static FSMailSearchSenderFragment newInstance() {
        FSMailSearchSenderFragment fragment = new FSMailSearchSenderFragment();
        return fragment;
    }

    @Override
    public void search(String keyword) {
        resetSearch();
        doSearch(keyword, 0);
    }

}
