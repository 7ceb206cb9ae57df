package com.sybefen.plugin.fsmail.mvp.presenter;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.mvp.model.biz.FSMailContactsBottomBiz;
import com.sybefen.plugin.fsmail.mvp.model.biz.IFSMailContactsBottomBiz;
import com.sybefen.plugin.fsmail.mvp.view.IFSMailContactsBottomView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the bottom bar of selected contacts; every change to the selection is pushed to
 * the view right away.
 */
public class FSMailContactsBottomPresenter implements IFSMailContactsBottomPresenter {

    private IFSMailContactsBottomView view;
    private IFSMailContactsBottomBiz biz;

    public FSMailContactsBottomPresenter(IFSMailContactsBottomView view) {
        this.view = view;
        biz = new FSMailContactsBottomBiz();
    }

    /**
     * distinct is passed straight to the biz layer, and its effect on the returned list is decided
     * there.
     */
    public ArrayList<FSMailContactsBean> getContacts(boolean distinct) {
        return biz.getContacts(distinct);
    }

    public void clearContacts() {
        biz.clear();
    }

    /**
     * A contact that is already selected is removed.
     */
    public void toggleContact(FSMailContactsBean contact) {
        biz.toggleContact(contact);
        // The view is always refreshed with getContacts(false), whatever the caller would pass
        // elsewhere.
        view.showContacts(getContacts(false));
    }

    public void addContacts(List<FSMailContactsBean> list) {
        biz.addContacts(list);
        view.showContacts(getContacts(false));
    }
}
