/*
 * Account record that fastjson fills from JSON. Each field is read from and written to the short
 * key named in its JSONField annotation rather than its Java name.
 */
package com.sybefen.plugin.fsmail.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Renaming a field leaves its JSON key unchanged, but changing an annotation's name breaks the
 * mapping for data that uses the old key.
 */
public class FSMailAccountModel {

    /**
     * id
     */
    @JSONField(name = "M1")
    public long id;

    /**
     * 邮箱
     */
    @JSONField(name = "M2")
    public String account;

    /**
     * 昵称
     */
    @JSONField(name = "M3")
    public String nickname;

    /**
     * 签名
     */
    @JSONField(name = "M4")
    public String signature;

    /**
     * 状态
     */
    @JSONField(name = "M5")
    public int status;

    /**
     * 域名
     */
    @JSONField(name = "M6")
    public String domain;

    /**
     * 同步状态
     */
    @JSONField(name = "M7")
    public int syncStatus;

    /**
     * 追踪状态
     */
    @JSONField(name = "M8")
    public int trackStatus;
}
