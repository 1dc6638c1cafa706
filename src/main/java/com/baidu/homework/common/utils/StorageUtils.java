package com.baidu.homework.common.utils;

import java.io.File;

/**
 * The app's storage directories by kind (kept by DirectoryManager), and the hook told when the
 * cache directory moves (the network cache follows it).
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

    /** The directory of that type (DirectoryManager keeps the app's directories). */
    public static File getDir(Dir dir) {
        switch (dir) {
            case CACHE:
                return DirectoryManager.getDirectory(DirectoryManager.DirType.CACHE);
            case TMP:
                return DirectoryManager.getDirectory(DirectoryManager.DirType.TMP);
            default:
                return DirectoryManager.getDirectory(DirectoryManager.DirType.DATA);
        }
    }
}
