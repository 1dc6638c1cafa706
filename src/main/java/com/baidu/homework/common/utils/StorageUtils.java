package com.baidu.homework.common.utils;

import android.content.Context;

import java.io.File;

import app.net.config.AppContextHolder;

/**
 * The app's storage directories, and the hook told when the cache directory moves (the network
 * cache follows it).
 */
public class StorageUtils {

    public enum Dir {
        CACHE,
        DATA,
        TMP
    }

    public static class CacheDir {
        /** Told once a cache move has finished. */
        public interface CacheDirListener {
            void onCacheDirChanged(File newDir);
        }
    }

    /** Moves a user of the cache directory; calls the listener when done. */
    public interface CacheDirSwitcher {
        void switchCache(CacheDir.CacheDirListener listener);
    }

    private static CacheDirSwitcher sCacheDirSwitcher;

    public static void setCacheDirListener(CacheDirSwitcher switcher) {
        sCacheDirSwitcher = switcher;
    }

    /** Runs the registered switcher after the cache directory changed. */
    public static void notifyCacheDirChanged(CacheDir.CacheDirListener listener) {
        if (sCacheDirSwitcher != null) {
            sCacheDirSwitcher.switchCache(listener);
        }
    }

    public static File getDir(Dir dir) {
        Context context = AppContextHolder.getContext();
        File file;
        switch (dir) {
            case CACHE:
                file = context.getCacheDir();
                break;
            case TMP:
                file = new File(context.getCacheDir(), "tmp");
                break;
            default:
                file = context.getFilesDir();
                break;
        }
        file.mkdirs();
        return file;
    }
}
