/*
 * Supplies the recent-contact list and tracks which entries are chosen. It loads the list lazily
 * through FSMailContactsHelper and caches it. mergeContacts and markSelected both update the
 * selected flag on that cached list, and mergeContacts returns the list itself, not a copy.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import android.text.TextUtils;

import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsRecentBiz implements IFSMailContactsRecentBiz {

    /**
     * 最近联系人列表
     */
    private List<FSMailContactsBean> contacts = new ArrayList<>();


    @Override
    public List<FSMailContactsBean> mergeContacts(ArrayList<FSMailContactsBean> registedContacts) {
        List<FSMailContactsBean> recent = loadRecentContacts();
        if (null != registedContacts && registedContacts.size() > 0) {
            for (FSMailContactsBean registed : registedContacts) {
                for (FSMailContactsBean contact : recent) {
                    if (contact.id.equalsIgnoreCase(registed.id)) {
                        contact.selected = true;
                        if (!TextUtils.isEmpty(registed.id)) {
                            contact.id = registed.id;
                        }
                    }
                }
            }
        }
        return recent;
    }

    private List<FSMailContactsBean> loadRecentContacts() {
        // Loading is repeated whenever the cached list is empty, including when the last load
        // returned nothing.
        if (contacts.isEmpty()) {
            contacts = FSMailContactsHelper.loadContactsList(ContactsType.RECENT);
        }
        return contacts;
    }

    @Override
    public void markSelected(List<FSMailContactsBean> selected) {
        for (FSMailContactsBean contact : contacts) {
            contact.selected = false;
            for (FSMailContactsBean s : selected) {
                if (contact.id.equalsIgnoreCase(s.id)) {
                    contact.selected = true;
                }
            }
        }
    }

}
