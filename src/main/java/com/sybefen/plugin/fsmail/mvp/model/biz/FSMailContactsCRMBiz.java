/*
 * Supplies the CRM contact list and marks which entries are already chosen. The list is loaded
 * once through FSMailContactsHelper and cached in the field. Both methods then work on that same
 * cached list and its bean objects, so flags set here are seen by anyone holding those beans.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import android.text.TextUtils;

import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsCRMBiz implements IFSMailContactsCRMBiz {
    private List<FSMailContactsBean> contacts = new ArrayList<>();

    @Override
    public List<FSMailContactsBean> mergeContacts(ArrayList<FSMailContactsBean> registedContacts) {
        List<FSMailContactsBean> result = loadCrmContacts();
        if (null != registedContacts && registedContacts.size() > 0) {
            for (FSMailContactsBean registed : registedContacts) {
                for (FSMailContactsBean contact : result) {
                    if (contact.id.equalsIgnoreCase(registed.id)) {
                        contact.selected = true;
                        if (!TextUtils.isEmpty(registed.id)) {
                            contact.id = registed.id;
                        }
                    }
                }
            }
        }
        return result;
    }

    private List<FSMailContactsBean> loadCrmContacts() {
        // An empty result is not cached as loaded, so the next call asks the helper again.
        if (contacts.isEmpty()) {
            contacts = FSMailContactsHelper.loadContactsList(ContactsType.CRM);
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
