package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailContactsRecentBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailContactsRecentBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsRecentView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsRecentPresenter implements IFSMailContactsRecentPresenter {

    IFSMailContactsRecentView view;
    IFSMailContactsRecentBiz biz;

    public FSMailContactsRecentPresenter(IFSMailContactsRecentView view) {
        this.view = view;
        biz = new FSMailContactsRecentBiz();
    }

    /**
     * Presenter for the recent contacts list. Lists are sent to its own biz object, and the view
     * is refreshed once the selection has been marked.
     */
    public List<FSMailContactsBean> filterContacts(ArrayList<FSMailContactsBean> target) {
        // The target list goes straight to the biz, and the biz result is returned untouched.
        return biz.mergeContacts(target);
    }

    //标记结果集，将其更新到视图
    public void updateContacts(List<FSMailContactsBean> target) {
        // Marks before refreshing so the redrawn list already shows the new selection.
        biz.markSelected(target);
        view.refreshList();
    }
}
