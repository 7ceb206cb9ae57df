/*
 * Keeps the running list of contacts the user has picked. Membership is decided by id, compared
 * case-insensitively. toggleContact and addContacts both check membership first, so the list never
 * holds two contacts whose ids match. getContacts can also return a copy deduplicated by email,
 * because different ids may share an address.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsBottomBiz implements IFSMailContactsBottomBiz {
    private ArrayList<FSMailContactsBean> contacts = new ArrayList<>();

    @Override
    public ArrayList<FSMailContactsBean> getContacts(boolean distinct) {
        if (distinct) {
            ArrayList<FSMailContactsBean> distinctContacts = new ArrayList<>();
            for (FSMailContactsBean contact : contacts) {
                if (!containsEmail(distinctContacts, contact.email)) {
                    distinctContacts.add(contact);
                }
            }
            return distinctContacts;
        }
        return contacts;
    }

    /**
     * The list's own null emails are skipped, and a null query never matches any entry.
     */
    private boolean containsEmail(List<FSMailContactsBean> contacts, String email) {
        boolean contains = false;
        for (FSMailContactsBean contact : contacts) {
            if (contact.email != null && contact.email.equalsIgnoreCase(email)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    public void clear() {
        contacts.clear();
    }

    @Override
    public void toggleContact(FSMailContactsBean contact) {
        if (!containsContact(contact)) {
            contacts.add(contact);
        } else {
            removeContact(contact);
        }
    }

    @Override
    public void addContacts(List<FSMailContactsBean> contactsList) {
        for (FSMailContactsBean contact : contactsList) {
            if (!containsContact(contact)) {
                contacts.add(contact);
            }
        }
    }

    private boolean containsContact(FSMailContactsBean bean) {
        if (!this.contacts.isEmpty()) {
            for (FSMailContactsBean contact : contacts) {
                if (contact.id.equalsIgnoreCase(bean.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * After a removal the index is stepped back so that the element which shifted into slot i is
     * also checked.
     */
    private void removeContact(FSMailContactsBean bean) {
        for (int i = 0; i < contacts.size(); i++) {
            FSMailContactsBean contact = contacts.get(i);
            if (contact.id.equalsIgnoreCase(bean.id)) {
                contacts.remove(i);
                i--;
            }
        }
    }
}
