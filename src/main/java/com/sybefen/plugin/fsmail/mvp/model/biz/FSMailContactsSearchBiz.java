/*
 * Searches over recent, colleague and CRM contacts merged into one list. loadContacts fills that
 * list once, from the three source models in that order. search filters it by substring and
 * returns a new list, and setSearchResults stores the results the caller chooses to keep. The
 * merged list holds the same bean objects as the source models, so markSelected here also changes
 * their flags.
 */
package com.sybefen.plugin.fsmail.mvp.model.biz;

import android.text.TextUtils;

import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;

import java.util.ArrayList;
import java.util.List;

public class FSMailContactsSearchBiz implements IFSMailContactsSearchBiz {
    private List<FSMailContactsBean> allContacts = new ArrayList<>();
    private List<FSMailContactsBean> searchResults = new ArrayList<>();

    /**
     * Each source model caches its own list, so these instances keep their loaded data for the
     * life of this object.
     */
    IFSMailContactsRecentBiz recentBiz = new FSMailContactsRecentBiz();
    IFSMailContactsColleagueBiz colleagueBiz = new FSMailContactsColleagueBiz();
    IFSMailContactsCRMBiz crmBiz = new FSMailContactsCRMBiz();

    @Override
    public List<FSMailContactsBean> getSearchResults() {
        return searchResults;
    }

    @Override
    public List<FSMailContactsBean> search(String query) {
        List<FSMailContactsBean> result = new ArrayList<>();
        if (!TextUtils.isEmpty(query)) {
            for (FSMailContactsBean contact : allContacts) {
                if (!TextUtils.isEmpty(contact.name) && contact.name.indexOf(query) >= 0) {
                    result.add(contact);
                } else if (!TextUtils.isEmpty(contact.email) && contact.email.indexOf(query) >= 0) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    @Override
    public void loadContacts(ArrayList<FSMailContactsBean> registedContacts) {
        if (allContacts.isEmpty()) {
            List<FSMailContactsBean> recent = recentBiz.mergeContacts(registedContacts);
            allContacts.addAll(recent);

            List<FSMailContactsBean> colleague = colleagueBiz.mergeContacts(registedContacts);
            allContacts.addAll(colleague);

            List<FSMailContactsBean> crm = crmBiz.mergeContacts(registedContacts);
            allContacts.addAll(crm);
        }
    }

    @Override
    public void setSearchResults(List<FSMailContactsBean> results) {
        searchResults.clear();
        searchResults.addAll(results);
    }

    @Override
    public void markSelected(List<FSMailContactsBean> selected) {
        for (FSMailContactsBean contact : allContacts) {
            contact.selected = false;
            for (FSMailContactsBean s : selected) {
                if (contact.id.equalsIgnoreCase(s.id)) {
                    contact.selected = true;
                }
            }
        }
    }
}
