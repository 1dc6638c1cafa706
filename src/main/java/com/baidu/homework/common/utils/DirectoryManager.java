package com.baidu.homework.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.config.AppContextHolder;

/**
 * The app's directories by kind. A kind has a name (the folder's name) and a place:
 * {@link DirType#PLACE_FILES} under the app's files, {@link DirType#PLACE_CACHE} under its cache,
 * {@link DirType#PLACE_PUBLIC} in the device's shared storage. Parts add their own kinds with
 * {@link #addDirectory}.
 */
public class DirectoryManager {

    private static final Map<String, DirType> directories = new LinkedHashMap<>();

    public static class DirType {
        public static final int PLACE_PUBLIC = -1;
        public static final int PLACE_FILES = 0;
        public static final int PLACE_CACHE = 1;

        public static final DirType TMP = new DirType("tmp", PLACE_CACHE);
        public static final DirType CACHE = new DirType("cache", PLACE_CACHE);
        public static final DirType IMAGE = new DirType("image", PLACE_FILES);
        public static final DirType DATA = new DirType("data", PLACE_FILES);
        public static final DirType DOWNLOAD = new DirType("download", PLACE_FILES);

        private final String name;
        private final int place;

        public DirType(String name, int place) {
            this.name = name;
            this.place = place;
        }

        public String getName() {
            return name;
        }

        public int getPlace() {
            return place;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Registers a kind and creates its folder. */
    public static void addDirectory(DirType dir) {
        synchronized (directories) {
            directories.put(dir.name, dir);
        }
        getDirectory(dir);
    }

    /** The folder of the kind, created when missing. */
    public static File getDirectory(DirType dir) {
        Context context = AppContextHolder.getContext();
        File root;
        if (dir.place == DirType.PLACE_PUBLIC) {
            root = Environment.getExternalStorageDirectory();
        } else if (dir.place == DirType.PLACE_CACHE) {
            root = context.getExternalCacheDir();
            if (root == null) {
                root = context.getCacheDir();
            }
        } else {
            root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        File file = new File(root, dir.name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
