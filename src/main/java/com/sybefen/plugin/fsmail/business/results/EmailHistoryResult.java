/*
 * A history list entry as fastjson reads it from keys M1 to M13, with static helpers that turn
 * entries into EmailModel objects. toEmailModelList walks the list and calls toEmailModel on each
 * element, dropping any that come back null. toEmailModel copies the fields across and renames
 * several of them (sendDate to send_time, read to is_read, flagged to is_star, answered to
 * is_replied). It also splits the sender with EmailUtils.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import java.util.ArrayList;
import java.util.List;

public class EmailHistoryResult {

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
    public boolean read;

    @JSONField(name = "M10")
    public boolean flagged;

    @JSONField(name = "M11")
    public long folderId;

    @JSONField(name = "M12")
    public long createTime;

    @JSONField(name = "M13")
    public int folderType;

    /**
     * Returns null for null input. The from string goes through EmailUtils.parseEmailItem. When
     * that yields an item, its nickname and email fill the sender fields. Otherwise the raw string
     * is kept as sender_email, and sender_nickname keeps whatever a new EmailModel starts with.
     */
    public static EmailModel toEmailModel(EmailHistoryResult result) {
        if (result == null) {
            return null;
        }
        EmailModel emailModel = new EmailModel();
        emailModel.id = result.id;
        EmailItemModel emailItemModel = EmailUtils.parseEmailItem(result.from);
        if (emailItemModel != null) {
            emailModel.sender_nickname = emailItemModel.nickname;
            emailModel.sender_email = emailItemModel.email;
        } else {
            emailModel.sender_email = result.from;
        }
        emailModel.toList = EmailUtils.parseEmailItems(result.toList);
        emailModel.attachmentCount = result.attachmentCount;
        emailModel.send_time = result.sendDate;
        emailModel.subject = result.subject;
        emailModel.summary = result.summary;
        emailModel.is_read = result.read;
        emailModel.is_star = result.flagged;
        emailModel.is_replied = result.answered;
        emailModel.folderId = result.folderId;
        emailModel.createTime = result.createTime;
        emailModel.folderType = result.folderType;
        return emailModel;
    }

    /**
     * Always returns a new list, empty for null or empty input, so callers need no null check.
     * Null elements are skipped, so an input of three entries with one null gives two models, in
     * input order.
     */
    public static List<EmailModel> toEmailModelList(List<EmailHistoryResult> results) {
        List<EmailModel> list = new ArrayList<>();
        if (results == null || results.size() == 0) {
            return list;
        }
        for (EmailHistoryResult emailHistoryResult : results) {
            EmailModel emailModel = toEmailModel(emailHistoryResult);
            if (emailModel != null) {
                list.add(emailModel);
            }
        }
        return list;
    }

}
