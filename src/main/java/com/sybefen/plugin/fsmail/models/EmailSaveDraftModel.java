/*
 * Plain holder for a draft that is being saved; recipients are kept as plain strings here, not as
 * EmailItemModel objects.
 */
package com.sybefen.plugin.fsmail.models;

import com.sybefen.plugin.fsmail.business.arguments.EmailSendArg;
import com.sybefen.plugin.fsmail.business.results.ResourceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 保存草稿箱对象
 */
public class EmailSaveDraftModel {
    public long id;//邮件id

    public String subject;//邮件标题

    /**
     * The three recipient lists start as null, while attachments and resources start as empty
     * lists.
     */
    public List<String> toList;//收信人

    public List<String> ccList;//抄送人

    public List<String> bccList;//密送人

    public String content;//邮件内容

    public List<EmailSendArg.AttachmentArg> attachments=new ArrayList<>();//附件

    public List<ResourceResult> resources=new ArrayList<>();//资源附件
}
