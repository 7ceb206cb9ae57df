/*
 * One mailbox list entry read by fastjson from keys M1 to M19. It holds the sender and recipient
 * strings, subject and summary, attachment count, answered, read and flagged states, send date and
 * creation time, send status and failure details, orderId, flagType, folder name, read count and
 * cc list. Key numbers belong to each class: M9 here is sendStatus, while in EmailDetailResult it
 * holds attachments.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmailResult {

    @JSONField(name = "M1")
    public long id;

    @JSONField(name = "M2")
    public String from;

    @JSONField(name = "M3")
    public List<String> toList;

    @JSONField(name = "M4")
    public String subject;

    @JSONField(name = "M5")
    public String summary;

    @JSONField(name = "M6")
    public int attachmentCount;

    @JSONField(name = "M7")
    public boolean answered;

    @JSONField(name = "M8")
    public long sendDate;

    @JSONField(name = "M9")
    public int sendStatus;

    @JSONField(name = "M10")
    public boolean read;

    @JSONField(name = "M11")
    public boolean flagged;

    @JSONField(name = "M12")
    public long orderId;

    @JSONField(name = "M13")
    public long createTime;

    @JSONField(name = "M14")
    public int flagType;

    @JSONField(name = "M15")
    public int sendFailType;

    @JSONField(name = "M16")
    public String sendFailInfo;

    @JSONField(name = "M17")
    public String folderName;

    @JSONField(name = "M18")
    public int readCount;

    @JSONField(name = "M19")
    public List<String> ccList;
}
