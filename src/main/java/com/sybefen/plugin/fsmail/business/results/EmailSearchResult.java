/*
 * One page of search results plus facet counts as fastjson reads them, with helpers that turn the
 * hits into EmailModel objects. The top level holds three string-keyed count maps, folder and
 * time-period facet lists, the total, the page number and the hits. The nested classes describe
 * one hit, one folder facet and one time-period facet. toEmailModelList maps each hit through
 * toEmailModel and skips null hits.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.fsmail.models.EmailItemModel;
import com.sybefen.plugin.fsmail.models.EmailModel;
import com.sybefen.plugin.fsmail.utils.EmailUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmailSearchResult {

    /**
     * Each of the three maps gives a Long count per string key; the keys come straight from the
     * reply.
     */
    @JSONField(name = "M1")
    public Map<String, Long> fromCount;

    @JSONField(name = "M2")
    public Map<String, Long> attachmentCount;

    @JSONField(name = "M3")
    public Map<String, Long> readCount;

    @JSONField(name = "M4")
    public List<FolderFacetResult> folderCount;

    @JSONField(name = "M5")
    public List<TimePeriodFacetResult> timePeroidCount;

    @JSONField(name = "M6")
    public long totalCount;

    @JSONField(name = "M7")
    public long pageNo;

    @JSONField(name = "M8")
    public List<EmailSearchContentResult> list;

    /**
     * A single hit, with the same keys M1 to M13 as EmailHistoryResult plus folderName under M14.
     */
    public static class EmailSearchContentResult {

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
        
        @JSONField(name = "M14")
        public String folderName;
    }

    /**
     * Count of hits in one folder, together with that folder's id, name and type.
     */
    public static class FolderFacetResult {

        @JSONField(name = "M1")
        public long folderId;

        @JSONField(name = "M2")
        public String name;

        @JSONField(name = "M3")
        public int folderType;

        @JSONField(name = "M4")
        public long count;
    }

    /**
     * Count of hits for one time bucket, described by the type and peroid strings.
     */
    public static class TimePeriodFacetResult {

        @JSONField(name = "M1")
        public String type;

        @JSONField(name = "M2")
        public String peroid;

        @JSONField(name = "M3")
        public long count;
    }

    /**
     * Returns null for null input; otherwise it mirrors EmailHistoryResult.toEmailModel and also
     * copies folderName. When EmailUtils.parseEmailItem returns null for from, the whole string
     * goes into sender_email and sender_nickname is not assigned. Example: a hit with read=true
     * and flagged=false gives is_read=true and is_star=false.
     */
    public static EmailModel toEmailModel(EmailSearchContentResult result) {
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
        // Recipients go through EmailUtils.parseEmailItems as a whole list, while the sender uses
        // the single-item parser.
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
        emailModel.folderName = result.folderName;
        return emailModel;
    }

    /**
     * Builds a fresh list even for null or empty input, so the result is never null. Null hits are
     * dropped, so three hits with one null give two models, kept in input order.
     */
    public static List<EmailModel> toEmailModelList(List<EmailSearchContentResult> results) {
        List<EmailModel> list = new ArrayList<>();
        if (results == null || results.size() == 0) {
            return list;
        }
        for (EmailSearchContentResult contentResult : results) {
            EmailModel emailModel = toEmailModel(contentResult);
            if (emailModel != null) {
                list.add(emailModel);
            }
        }
        return list;
    }
}
