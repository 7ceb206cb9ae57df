/*
 * Decodes bitmaps from app resources with a smaller pixel format.
 */
package com.mibetra.fs.common_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap loading helpers.
 */
public class ImageUtil {

    /**
     * Decodes a drawable or mipmap resource. Decoding errors, OutOfMemoryError included, reach the caller.
     */
    public static Bitmap getBitmapByResources(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha, so transparent parts of
        // the image lose their transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
