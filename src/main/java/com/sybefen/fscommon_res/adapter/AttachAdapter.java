/*
 * Maps a file name to one of a fixed set of drawable icons by its lowercased extension, checking
 * the groups in a fixed order.
 */
package com.sybefen.fscommon_res.adapter;

import com.sybefen.fscommon_res.R;

import java.util.Locale;

/**
 * Attachment helpers.
 */
public class AttachAdapter {

    /**
     * The file-type icon for a file name, chosen by its extension.
     */
    public static int getFileTypeIcon(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot: archive.tar.gz gives gz, while a name with
        // no dot or ending in a dot gives an empty extension that matches no group.
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        // matches needs the whole extension to fit the pattern, so docx? accepts doc and docx but
        // not docm.
        if (ext.matches("docx?|wps|rtf")) {
            return R.drawable.ft_doc;
        } else if (ext.matches("xlsx?|csv|et")) {
            return R.drawable.ft_xls;
        } else if (ext.matches("pptx?|dps")) {
            return R.drawable.ft_ppt;
        } else if (ext.equals("pdf")) {
            return R.drawable.ft_pdf;
        } else if (ext.matches("txt|log")) {
            return R.drawable.ft_text;
        } else if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return R.drawable.ft_img;
        } else if (ext.matches("mp3|wav|amr|aac|m4a|ogg")) {
            return R.drawable.ft_audio;
        } else if (ext.matches("mp4|3gp|avi|mov|mkv|wmv|rmvb")) {
            return R.drawable.ft_video;
        } else if (ext.matches("zip|rar|7z|gz|tar")) {
            return R.drawable.ft_zip;
        }
        return R.drawable.ft_other;
    }
}
