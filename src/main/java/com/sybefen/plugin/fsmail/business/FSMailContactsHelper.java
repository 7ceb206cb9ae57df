/*
 * Persists mail contacts as JSON strings through SPHelper and reads them back, and maps an address
 * to a display name. One list of EmailContactsResult is stored under a single fixed key and is
 * filled by syncContacts. Separate lists of FSMailContactsBean are stored under one key per
 * ContactsType and are filled by syncContactsByType. Both sync methods write only on a reply whose
 * errorCode is 0 and ignore failures, so the earlier stored data stays in place. The loaders
 * return an empty list when nothing was stored.
 */
package com.sybefen.plugin.fsmail.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.fsmail.App;
import com.sybefen.plugin.fsmail.business.callbacks.OnGetContactsCallback;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResponseResult;
import com.sybefen.plugin.fsmail.business.results.EmailContactsResult;
import com.sybefen.plugin.fsmail.enums.ContactsType;
import com.sybefen.plugin.fsmail.mvp.model.bean.FSMailContactsBean;
import com.sybefen.plugin.fsmail.utils.EmailUtils;
import com.sybefen.plugin.fsmail.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 目前主要是持久化保存联系人
 */

public class FSMailContactsHelper {

    /**
     * Returns the name of the first contact whose account equals the address ignoring case,
     * otherwise the address unchanged. A null list, an empty list or an empty address also returns
     * the address as given. Example: an entry with account "ABC" and name "Ann" turns "abc" into
     * "Ann".
     */
    public static String findContactName(List<EmailContactsResult> list, String account) {
        if (list == null || list.size() == 0 || TextUtils.isEmpty(account)) {
            return account;
        }
        for (int i = 0; i < list.size(); i++) {
            EmailContactsResult contact = list.get(i);
            // Entries that are null or have no account are skipped, not matched.
            if (contact != null && !TextUtils.isEmpty(contact.account)) {
                if (contact.account.equalsIgnoreCase(account)) {
                    // Only the first match counts; a contact without a name keeps the address.
                    if (!TextUtils.isEmpty(contact.name)) {
                        account = contact.name;
                    }
                    break;
                }
            }
        }
        return account;
    }

    /**
     * Parses the whole stored cache on every call; with nothing stored, the address comes back as
     * passed.
     */
    public static String findContactNameFromCache(String account) {
        return findContactName(loadContactsCache(), account);
    }

    /**
     * A null list leaves the stored cache untouched, while an empty list overwrites it with an
     * empty JSON array.
     */
    public static void saveContactsCache(List<EmailContactsResult> contacts) {
        if (contacts != null) {
            String contactsString = JSONObject.toJSONString(contacts);
            SPHelper.putStringPref(App.getInstance(), "fsmail_contacts_list", contactsString);
        }
    }

    public static List<EmailContactsResult> loadContactsCache() {
        // Starts empty so that a missing or empty stored string yields an empty list without any
        // parsing.
        List<EmailContactsResult> list = new ArrayList<>();
        String contactsString = SPHelper.getStringPref(App.getInstance(),
                "fsmail_contacts_list", null);
        if (!TextUtils.isEmpty(contactsString)) {
            list = JSONObject.parseArray(contactsString, EmailContactsResult.class);
        }
        return list;
    }

    /**
     * Gives each of the four ContactsType values its own storage key so their lists never
     * overwrite one another; any other value, including null, gives an empty key.
     */
    private static String getContactsListKey(ContactsType type) {
        String key = "";
        if (type == ContactsType.RECENT) {
            key = "fsmail_recent_contacts_list";
        } else if (type == ContactsType.CONTACTS) {
            key = "fsmail_contacts_contacts_list";
        } else if (type == ContactsType.COLLEAGUE) {
            key = "fsmail_colleague_contacts_list";
        } else if (type == ContactsType.CRM) {
            key = "fsmail_CRM_contacts_list";
        }
        return key;
    }

    /**
     * Works like saveContactsCache but is keyed by type; null data leaves the stored list as it
     * was.
     */
    public static void saveContactsList(ContactsType type,List<FSMailContactsBean> listData) {
        if (listData != null) {
            String key = getContactsListKey(type);
            String contactsString = JSONObject.toJSONString(listData);
            SPHelper.putStringPref(App.getInstance(), key, contactsString);
        }
    }

    /**
     * Reads the list stored for this type, or an empty list if none was saved.
     */
    public static List<FSMailContactsBean> loadContactsList(ContactsType type) {
        List<FSMailContactsBean> list = new ArrayList<>();
        String key = getContactsListKey(type);
        String contactsString = SPHelper.getStringPref(App.getInstance(),
                key, null);
        if (!TextUtils.isEmpty(contactsString)) {
            list = JSONObject.parseArray(contactsString, FSMailContactsBean.class);
        }
        return list;
    }

    /**
     * 同步联系人到本地
     */
    public static void syncContacts() {
        // Asynchronous: the cache is replaced only when the reply arrives with errorCode 0, and
        // null data writes nothing.
        FSMailBusiness.getContacts(new OnGetContactsCallback() {
            @Override
            public void onSuccess(EmailContactsResponseResult result) {
                if (result != null && result.errorCode == 0) {
                    saveContactsCache(result.data);
                }
            }

            // Failures are ignored, so the previously stored cache remains in use.
            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int statusCode, int statusCode1) {

            }
        });
    }

    /**
     * 按类型同步联系人到本地
     */
    public static void syncContactsByType(final ContactsType type) {
        FSMailBusiness.getContactsByType(type, new OnGetContactsCallback() {
            @Override
            public void onSuccess(EmailContactsResponseResult result) {
                if (result != null && result.errorCode == 0) {
                    // EmailUtils converts the results to FSMailContactsBean before they are stored
                    // under this type's key.
                    saveContactsList(type, EmailUtils.toContactsBeansFromResults(result.data));
                }
            }

            @Override
            public void onFailure(WebApiFailureType failureType, int errorCode, String errorMessage, int statusCode, int statusCode1) {

            }
        });
    }

}
