/*
 * Contract for the picked-contact list: reading it with optional email deduplication, clearing it,
 * toggling one contact and adding several.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public interface IFSMailContactsBottomBiz {
    /**
     * A true argument asks for at most one entry per email address.
     */
    ArrayList<FSMailContactsBean> getContacts(boolean distinct);

    void clear();

    void toggleContact(FSMailContactsBean contact);

    void addContacts(List<FSMailContactsBean> contacts);
}
