/*
 * Presenter for contact search. cacheContacts loads the full contact set into the biz,
 * searchContacts filters it by keyword and stores the result, and getContacts returns that stored
 * result. markSelected updates the selection state in the biz and redraws without replacing the
 * list.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailContactsSearchBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailContactsSearchBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsSearchView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsSearchPresenter implements IFSMailContactsSearchPresenter {

    IFSMailContactsSearchView view;
    IFSMailContactsSearchBiz biz;

    public FSMailContactsSearchPresenter(IFSMailContactsSearchView view) {
        this.view = view;
        biz = new FSMailContactsSearchBiz();
    }

    /**
     * The results are stored before the view shows them, so getContacts
     * returns what is on screen.
     */
    public void searchContacts(String keyWord) {
        List<FSMailContactsBean> contacts = biz.search(keyWord);
        biz.setSearchResults(contacts);
        view.refreshView(contacts);
        view.notifyDataSetChanged();
    }

    /**
     * Fills the biz with the contact set that later searches run against, so call it before
     * searchContacts.
     */
    public void cacheContacts(ArrayList<FSMailContactsBean> contacts) {
        biz.loadContacts(contacts);
    }

    public List<FSMailContactsBean> getContacts() {
        return biz.getSearchResults();
    }

    /**
     * Only notifies the view; the list it shows is not swapped, and the marks appear on the rows
     * already displayed.
     */
    public void markSelected(List<FSMailContactsBean> contacts) {
        biz.markSelected(contacts);
        view.notifyDataSetChanged();
    }
}
