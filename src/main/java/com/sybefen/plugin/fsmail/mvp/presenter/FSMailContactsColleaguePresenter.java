/*
 * Presenter for the colleague contacts list, built on the same pattern as the other list
 * presenters. It creates its own biz object and sends the caller's lists to it. The view is told
 * only to refresh and receives no list, so the view has to read its data from elsewhere.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailContactsColleagueBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailContactsColleagueBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsColleagueView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsColleaguePresenter implements IFSMailContactsColleaguePresenter {

    IFSMailContactsColleagueView view;
    IFSMailContactsColleagueBiz biz;

    public FSMailContactsColleaguePresenter(IFSMailContactsColleagueView view) {
        this.view = view;
        biz = new FSMailContactsColleagueBiz();
    }

    /**
     * Whatever merging rule applies lives in the biz; this method only forwards the list and
     * returns the result.
     */
    public List<FSMailContactsBean> filterContacts(ArrayList<FSMailContactsBean> target) {
        return biz.mergeContacts(target);
    }

    //标记结果集，将其更新到视图
    public void updateContacts(List<FSMailContactsBean> target) {
        // The marking step runs first, so refreshList observes the selection already
        // applied.
        biz.markSelected(target);
        view.refreshList();
    }
}
