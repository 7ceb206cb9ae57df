/*
 * Serializable holder for one address entry of a mail; tag starts as an empty string, while the
 * other fields stay null until assigned.
 */
package com.sybefen.plugin.fsmail.models;

import java.io.Serializable;

public class EmailItemModel implements Serializable {

    /**
     * 邮件地址.
     */
    public String email;

    /**
     * 昵称.
     */
    public String nickname;

    /**
     * 对应的联系人id.
     */
    public String id;

    /**
     * 标签.
     */
    public String tag="";

    /**
     * 联系人标题.
     */
    public String title;

}
