/*
 * Presenter for the CRM contacts list. It builds its own biz object, hands candidate lists to that
 * biz and returns what the biz gives back. After a selection is marked in the biz, it asks the
 * view to redraw.
 */
package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailContactsCRMBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailContactsCRMBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsCRMView;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsCRMPresenter implements IFSMailContactsCRMPresenter {

    IFSMailContactsCRMView view;
    IFSMailContactsCRMBiz biz;

    public FSMailContactsCRMPresenter(IFSMailContactsCRMView view) {
        this.view = view;
        biz = new FSMailContactsCRMBiz();
    }

    /**
     * The caller's list goes unchanged to the biz's mergeContacts, and its result is returned as
     * is.
     */
    public List<FSMailContactsBean> filterContacts(ArrayList<FSMailContactsBean> target) {
        return biz.mergeContacts(target);
    }

    //标记结果集，将其更新到视图
    public void updateContacts(List<FSMailContactsBean> target) {
        // The biz marks first so that refreshList draws the updated selection.
        biz.markSelected(target);
        view.refreshList();
    }
}
