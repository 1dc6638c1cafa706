/*
 * Static helpers around java.io streams: readFile and readInputStream load whole contents into
 * memory, while copyFile and copyRawResToFile pipe one stream into another, and all four go
 * through copyStream. writeFile and copyFile create missing parent folders first. Most methods
 * turn failure into a null or false result, while copyFile and the stream methods let IOException
 * reach the caller. processFile hands a finished file to the media scanner.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File reading, writing, copying and deleting.
 */
public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // A null or missing file returns false, the same result as a failed delete.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete removes only empty folders; their results are not
        // checked, so a child that stays makes the folder's own delete return false.
        if (file.isDirectory()) {
            // listFiles gives null on an I/O error, and then the children are skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readInputStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Does not close the stream; the caller owns it.
     */
    public static byte[] readInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toByteArray();
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads in 8 KB chunks until read returns -1; neither stream is flushed or closed here.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Writes the bytes to the path, replacing what was there; false when it fails. */
    public static boolean writeFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder still does not exist, FileOutputStream
        // throws and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams close in reverse order; an existing target is truncated and overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copyStream(in, out);
        }
    }

    /** Copies a res/raw resource into the file; false when it fails. */
    public static boolean copyRawResToFile(Context context, int rawResId, File file) {
        try (InputStream in = context.getResources().openRawResource(rawResId);
             OutputStream out = new FileOutputStream(file)) {
            copyStream(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A file that exists and is not empty. */
    public static boolean isValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static void ensureDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    public static long getUsableSpace(File file) {
        // Bytes usable on the file's partition, 0 for null.
        return file == null ? 0L : file.getUsableSpace();
    }

    /** Hands a file just written to the media scanner, as the app does with the images it saves. */
    public static void processFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Scans asynchronously with no MIME types and no callback, using the service locator's app
        // context rather than a passed-in one.
        MediaScannerConnection.scanFile(com.bridania.atp.di.ServiceLocator.INSTANCE.getAppContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
