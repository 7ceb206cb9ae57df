/*
 * JSON model of one attachment; fastjson maps the keys M1 to M5 onto name, index, url, size and
 * fileId.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

public class AttachmentResult{
    @JSONField(name = "M1")
    public String name;

    @JSONField(name = "M2")
    public int index;

    @JSONField(name = "M3")
    public String url;

    @JSONField(name = "M4")
    public long size;

    @JSONField(name = "M5")
    public String fileId;
}
