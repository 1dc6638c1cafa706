package com.bridania.atp.common.photo;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;

/**
 * EXIF attributes the app writes into the photos it saves: the device and the app that made
 * them. The caller saves the attributes.
 */
public final class PhotoExifUtils {

    private PhotoExifUtils() {
    }

    public static void writeExif(Context context, ExifInterface exif) {
        exif.setAttribute(ExifInterface.TAG_MAKE, Build.MANUFACTURER);
        exif.setAttribute(ExifInterface.TAG_MODEL, Build.MODEL);
        exif.setAttribute(ExifInterface.TAG_SOFTWARE, context.getPackageName());
    }
}
