/*
 * Supplies the colleague contact list and tracks which entries are chosen. The list is fetched
 * once through FSMailContactsHelper, kept in the field, and returned as the same list object.
 * Callers such as the search model therefore share these beans and see selection changes made
 * here.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import android.text.TextUtils;

import com.sybefen.plugin.fsmail.business.FSMailContactsHelper;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsColleagueBiz implements IFSMailContactsColleagueBiz {
    private List<FSMailContactsBean> contacts = new ArrayList<>();

    @Override
    public List<FSMailContactsBean> mergeContacts(ArrayList<FSMailContactsBean> registedContacts) {
        List<FSMailContactsBean> result = loadColleagueContacts();
        if (null != registedContacts && !registedContacts.isEmpty()) {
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

    private List<FSMailContactsBean> loadColleagueContacts() {
        // An empty list counts as not yet loaded, so a source with no colleagues is queried on
        // every call.
        if (contacts.isEmpty()) {
            contacts = FSMailContactsHelper.loadContactsList(ContactsType.COLLEAGUE);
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
