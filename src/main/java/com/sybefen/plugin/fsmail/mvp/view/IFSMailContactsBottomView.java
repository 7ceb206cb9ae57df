/*
 * View contract that receives the full contact list to display.
 */
package com.sybefen.plugin.fsmail.mvp.view;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;

public interface IFSMailContactsBottomView {
    void showContacts(ArrayList<FSMailContactsBean> contacts);
}
