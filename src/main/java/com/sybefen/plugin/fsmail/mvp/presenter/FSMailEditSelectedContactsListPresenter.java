/*
 * Presenter for editing the selected contacts list. It only stores its view and creates its biz
 * object, and it declares no methods of its own.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailEditSelectedContactsListBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailEditSelectedContactsListBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailEditSelectedContactsListView;

public class FSMailEditSelectedContactsListPresenter implements IFSMailEditSelectedContactsListPresenter {

    IFSMailEditSelectedContactsListView view;
    IFSMailEditSelectedContactsListBiz biz;

    public FSMailEditSelectedContactsListPresenter(IFSMailEditSelectedContactsListView view) {
        this.view = view;
        biz = new FSMailEditSelectedContactsListBiz();
    }
}
