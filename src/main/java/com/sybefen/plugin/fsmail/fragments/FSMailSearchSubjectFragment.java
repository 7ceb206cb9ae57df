/*
 * Every call resets paging and results, then runs doSearch for the keyword using search type 2.
 */
package com.sybefen.plugin.fsmail.fragments;

public class FSMailSearchSubjectFragment extends FSMailSearchFragment {

    public static FSMailSearchSubjectFragment newInstance() {
        FSMailSearchSubjectFragment fragment = new FSMailSearchSubjectFragment();
        return fragment;
    }

    @Override
    public void search(String keyword) {
        resetSearch();
        doSearch(keyword, 2);
    }

}
