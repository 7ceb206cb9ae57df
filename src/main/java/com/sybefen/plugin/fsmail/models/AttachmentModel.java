/*
 * Serializable holder for one mail attachment's identity, location, size, position and download
 * state; it has no logic.
 */
package com.sybefen.plugin.fsmail.models;

import java.io.Serializable;

public class AttachmentModel implements Serializable{

    //id
    public String fileId;

    //名称
    public String fileName;

    //路径
    public String filePath;

    //url链接
    public String fileUrl;

    //附件大小
    public long fileSize;

    //顺序
    public int index;

    //下载状态
    public int downloadState;
}
