/*
 * Carries everything needed to send one mail: the account, subject, body, three recipient lists,
 * signature, file ids, read-receipt flag, time values and the reply or draft it relates to, plus
 * attachment data.
 */
package com.sybefen.plugin.fsmail.business.arguments;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.fsmail.business.results.ResourceResult;
import com.sybefen.plugin.fsmail.models.AttachmentModel;

import java.util.ArrayList;
import java.util.List;

public class EmailSendArg {
    public long accountId;
    public String subject; // 邮件主题
    public String content; // 邮件内容

    public List<String> toAddresses; // 发送给谁
    public List<String> ccAddresses; // 抄送给谁
    public List<String> bccAddresses; // 密送给谁

    public String signature;
    public List<Long> fileIds;
    public boolean requestReadReceipt;
    public long sendTime;
    public long createTime;
    public long expireTime;
    public String replyToMessageId; // 回复邮件的messageId
    public long draftId;
    public long mailId; // 被回复邮件的id

    /**
     * These three lists start empty rather than null, so callers can add to them or iterate them
     * without a null check.
     */
    public List<AttachmentArg> attachmentArgs = new ArrayList<>(); // 发送邮件参数的附件信息
    public List<AttachmentModel> attachmentModels = new ArrayList<>(); // 上传附件时返回的数据
    public List<ResourceResult> resourceResults = new ArrayList<>(); // 上传的联系人资源文件

    /**
     * Describes one attachment; fastjson writes and reads its fields under the short keys M1 to M6
     * instead of the field names, so renaming a field does not change its JSON key.
     */
    public static class AttachmentArg {
        @JSONField(name = "M1")
        @NoProguard
        public int index;

        @JSONField(name = "M2")
        @NoProguard
        public String name; // 附件名称

        @JSONField(name = "M3")
        @NoProguard
        public String fileId; // 如果是上传云端格式的,传递的fileId

        @JSONField(name = "M4")
        @NoProguard
        public String url; // 如果是云盘链接,需要传递此字段

        @JSONField(name = "M5")
        @NoProguard
        public long size;

        @JSONField(name = "M6")
        @NoProguard
        public String contentType;

    }

}
