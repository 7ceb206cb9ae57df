/*
 * Two file helpers: one reads a regular file's name and byte length into a FileInfo, the other
 * hands a file to another app for viewing through a content URI and a MIME type guessed from its
 * extension.
 */
package com.sybefen.fscommon.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;

import java.io.File;
import java.util.Locale;

/**
 * Local file helpers.
 */
public class FileUtil {

    /**
     * Name and size of an existing file, or null when it is not a file.
     */
    public static FileInfo getFileInfo(File file) {
        // A null file, a directory or a missing path all give null.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.Name = file.getName();
        info.Size = file.length();
        return info;
    }

    /**
     * Opens the file in an app that views its type (shared through the manifest's FileProvider).
     */
    public static void startFileActivity(Context context, String path) {
        File file = new File(path);
        // getUriForFile needs a FileProvider declared with exactly this authority, the package
        // name followed by .fileprovider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        // For example Report.PDF gives PDF, lowercased to pdf before the lookup; an unknown
        // extension yields null and the intent falls back to any type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the viewer open the content URI, and NEW_TASK lets a Context that is
        // not an activity start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以打开此文件的应用");
        }
    }
}
