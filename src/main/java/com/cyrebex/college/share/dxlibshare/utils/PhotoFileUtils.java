package com.cyrebex.college.share.dxlibshare.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.baidu.homework.common.utils.DirectoryManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享用图片文件：固定文件位置、base64 解码、写文件、转字节
 */
public class PhotoFileUtils {

    public enum PhotoId {
        SHARE_IMG
    }

    /**
     * The file for this kind of photo in the app's image directory, e.g. share_img.jpg.
     */
    public static File getPhotoFile(PhotoId photoId) {
        File dir = DirectoryManager.getDirectory(DirectoryManager.DirType.IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, photoId.name().toLowerCase() + ".jpg");
    }

    /**
     * Decodes base64 image text, with or without a "data:image/...;base64," prefix. Returns null
     * when the text is empty or not an image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as JPEG at the given quality. A null bitmap writes nothing.
     */
    public static boolean writeToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * JPEG bytes of the bitmap at the given quality.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
