/*
 * Each call resets the results and paging, then searches the keyword with search type 1 from the
 * first page.
 */
package com.sybefen.plugin.fsmail.fragments;

public class FSMailSearchReceiverFragment extends FSMailSearchFragment {

    public static FSMailSearchReceiverFragment newInstance() {
        FSMailSearchReceiverFragment fragment = new FSMailSearchReceiverFragment();
        return fragment;
    }

    @Override
    public void search(String keyword) {
        resetSearch();
        doSearch(keyword, 1);
    }

}
