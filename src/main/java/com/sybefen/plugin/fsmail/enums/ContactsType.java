/*
 * Lists the four sources a contact can come from: recent recipients, the phone address book, the
 * organisation directory, and CRM data.
 */
package com.sybefen.plugin.fsmail.enums;

import java.io.Serializable;

public enum ContactsType implements Serializable {
    /**
     * 最近。最近收件人、最近联系人
     */
    RECENT,
    /**
     * 手机通讯录
     */
    CONTACTS,
    /**
     * 组织通讯录
     */
    COLLEAGUE,
    /**
     * CRM数据
     */
    CRM,
}
