/*
 * Carries the name, size, file id, URL and content type of an uploaded file, and each field is
 * annotated NoProguard.
 */
package com.sybefen.plugin.fsmail.business.results;

import com.mibetra.fs.NoProguard;

public class UploadFileResult {
    @NoProguard
    public String name;
    @NoProguard
    public long size;
    @NoProguard
    public String fileId;
    @NoProguard
    public String url;
    @NoProguard
    public String contentType;
}
