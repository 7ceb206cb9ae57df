/*
 * Serializable holder for one mail, with its sender, recipients, body, flags, folder, attachments
 * and send-failure details. The recipient and attachment lists start empty, so callers can add to
 * them without a null check. The resources list is never initialised here and stays null until
 * assigned. The sender is kept as two flat strings, while the to, cc and bcc recipients are lists
 * of EmailItemModel.
 */
package com.sybefen.plugin.fsmail.models;

import com.sybefen.plugin.fsmail.business.results.ResourceResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks every non-null field. An instance whose resources list holds elements
 * can only be serialized if ResourceResult is also serializable.
 */
public class EmailModel implements Serializable {

    public String sender_nickname;

    public long orderId;

    public String sender_email;

    /**
     * 邮件id.
     */
    public long id;

    public String subject;

    /**
     * 收件人.
     */
    public List<EmailItemModel> toList=new ArrayList<>();

    /**
     * 抄送.
     */
    public List<EmailItemModel> ccList=new ArrayList<>();

    /**
     * 密送.
     */
    public List<EmailItemModel> bccList=new ArrayList<>();

    /**
     * 邮件内容.
     */
    public String body;

    /**
     * 创建时间.
     */
    public long createTime;

    /**
     * 读取次数.
     */
    public int readCount;

    /**
     * 邮件摘要.
     */
    public String summary;

    /**
     * 是否已读.
     */
    public boolean is_read;

    /**
     * 是否星标.
     * */
    public boolean is_star;

    /**
     * 是否选中
     */
    public boolean is_selected;

    /**
     * 邮件所属文件夹id.
     */
    public long folderId;

    /**
     * 邮件所属文件夹类型.
     */
    public int folderType;

    /**
     * 附件总数.
     */
    public int attachmentCount;

    /**
     * 附件集合.
     */
    public List<AttachmentModel> attachmentList=new ArrayList<>();

    /**
     * 资源文件.
     */
    public List<ResourceResult> resources;

    /**
     * 是否回复
     */
    public boolean is_replied;

    /**
     * 邮件来源
     */
    public int flagType;

    /**
     * 发送失败唯一标识ID
     */
    public long failedId;

    /**
     * 发送状态
     */
    public long sendStatus;

    /**
     * 发送时间
     */
    public long send_time;

    /**
     * 文件夹名称
     */
    public String folderName;

    /**
     * 发送失败异常类型
     */
    public long sendFailType;

    /**
     * 发送失败自定义异常
     */
    public String sendFailInfo;
}
