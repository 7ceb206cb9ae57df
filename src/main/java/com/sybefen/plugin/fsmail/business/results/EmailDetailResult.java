/*
 * Full message as returned in a detail reply: sender, recipient lists, dates, subject, body
 * content, flags, send state, attachments and resources. The keys run from M1 to M15, but M9
 * (attachments) is declared after M14. fastjson matches by the @JSONField name, so the order of
 * the fields has no effect.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmailDetailResult {

    @JSONField(name = "M1")
    public long id;

    @JSONField(name = "M2")
    public String from;

    /**
     * Recipients stay raw strings here; no parsing is done in this class.
     */
    @JSONField(name = "M3")
    public List<String> toList;

    @JSONField(name = "M4")
    public List<String> ccList;

    @JSONField(name = "M5")
    public List<String> bccList;

    @JSONField(name = "M6")
    public long sendDate;

    @JSONField(name = "M7")
    public String subject;

    @JSONField(name = "M8")
    public String content;

    @JSONField(name = "M10")
    public boolean answered;

    @JSONField(name = "M11")
    public boolean flagged;

    @JSONField(name = "M12")
    public long createTime;

    @JSONField(name = "M13")
    public long sendStatus;

    @JSONField(name = "M14")
    public long sendFailType;

    @JSONField(name = "M9")
    public List<AttachmentResult> attachments;
    
    @JSONField(name = "M15")
    public List<ResourceResult> resources;
}
