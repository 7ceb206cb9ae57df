/*
 * Holds one resource entry read from JSON, mapping the short keys M1, M2 and M3 to a file id, a
 * name and a URL.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ResourceResult implements Serializable {
    @JSONField(name = "M1")
    public String fileId;
    @JSONField(name = "M2")
    public String name;
    @JSONField(name = "M3")
    public String url;

}
