/*
 * Reads the device's Android ID from system settings and caches it so later calls can skip the
 * settings lookup. getAndroidId picks one of two caches from ContextHolder.cacheAndroidIdBySp. One
 * is a SharedPreferences entry guarded by a marker file in the no-backup directory. The other is a
 * file in that directory, written atomically under a cross-process file lock that is tried for up
 * to 50 ms. Both paths fall back to the system value when the cache is empty, and both return an
 * empty string rather than null when nothing can be read.
 */
package com.dradenor.privacy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.AtomicFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class AndroidIdUtil {

    /**
     * Used as the SharedPreferences key, the cache file name and the lock file prefix, and also
     * folded into the marker file name through ANDROID_ID_PREFERENCES.
     */
    private static final String ANDROID_ID_CACHE_KEY = "328ea2f1ebd623bf";
    private static final String ANDROID_ID_PREFERENCES = "zybPrivacy_" + ANDROID_ID_CACHE_KEY;
    /**
     * Total time tryLockAndroidId keeps retrying before it gives up; 50 ms converts to 50,000,000
     * ns.
     */
    private static final long ANDROID_ID_LOCK_TIMEOUT_NS = TimeUnit.MILLISECONDS.toNanos(50);

    /**
     * Any exception and a null result both become "", so every caller only has to test isEmpty().
     */
    @SuppressLint("HardwareIds")
    private static String getAndroidFromSystem(@NonNull Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId != null) {
                return androidId;
            }
        } catch (Exception ignore) { }
        return "";
    }

    /**
     * 获取AndroidId，先查询缓存。
     *
     * @param context a application context
     * @return android id string. Never null.
     */
    public static String getAndroidId(@NonNull Context context) {
        if (ContextHolder.cacheAndroidIdBySp) {
            return loadAndroidIdBySP(context);
        } else {
            return loadAndroidId(context);
        }
    }

    /**
     * 记录首次初始化的标记文件。
     */
    @Nullable
    private static File getInstallationMarker(@NonNull Context context) {
        // Returns null when the no-backup directory is absent, is not a directory or the lookup
        // throws; loadAndroidIdBySP then neither reads nor writes the preference.
        try {
            File noBackupFilesDir = context.getNoBackupFilesDir();
            if (noBackupFilesDir != null && noBackupFilesDir.isDirectory()) {
                return new File(noBackupFilesDir, ANDROID_ID_PREFERENCES + ".initialized");
            }
        } catch (RuntimeException ignore) {
        }
        return null;
    }

    /**
     * 通过ActivityThread反射获取进程名
     *
     * @return 当前进程名称
     */
    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public static String getProcessNameByActivityThread() {
        // Stays null if the class or method cannot be found, the call throws, or the result is not
        // a String; isMainProcess then treats the process as non-main.
        String processName = null;
        try {
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class
                    .forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", (Class<?>[]) new Class[0]);
            // currentProcessName is not public, so access has to be opened before invoke; the null
            // receiver means it is called as a static method.
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable ignore) {
        }
        return processName;
    }
    
    /**
     * Compares the package name with the current process name, taken from
     * Application.getProcessName on API 28 and above and by reflection below that. A null or empty
     * package name yields false.
     */
    private static boolean isMainProcess(Context context) {
        String mainProcess = context.getPackageName();
        if (mainProcess == null || mainProcess.isEmpty()) {
            return false;
        }

        boolean isMainProcess;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isMainProcess = mainProcess.equals(Application.getProcessName());
        } else {
            isMainProcess = mainProcess.equals(getProcessNameByActivityThread());
        }
        return isMainProcess;
    }

    // 获取androidId，先从文件缓存中获取；没有文件缓存再调用系统接口获取。
    // 用`FileLock`进行多进程互斥。加锁50ms内失败时兜底直接走系统接口。
    // 用`AtomicFile`保证没有脏数据。
    @SuppressLint("HardwareIds")
    @NonNull
    public static String loadAndroidId(@NonNull Context context) {
        long loadAndroidIdBeginTime = SystemClock.elapsedRealtimeNanos();
        try {
            File noBackupFilesDir = context.getNoBackupFilesDir();
            if (noBackupFilesDir == null) return "";

            // The lock is taken on a separate file so it does not depend on the cache file, which
            // AtomicFile replaces on each write.
            File lockPath = new File(noBackupFilesDir, ANDROID_ID_CACHE_KEY + ".lock");
            AtomicFile cachePath = new AtomicFile(new File(noBackupFilesDir, ANDROID_ID_CACHE_KEY));

            // Opening in "rw" mode creates the lock file if it does not exist; closing raf also
            // releases the channel and any lock on it.
            try (RandomAccessFile raf = new RandomAccessFile(lockPath, "rw")) {
                FileChannel channel = raf.getChannel();
                // A null resource is legal in try-with-resources and is simply not closed; here
                // null means the 50 ms wait timed out.
                try (FileLock ignored = tryLockAndroidId(channel)) {
                    String androidId;
                    if (ignored == null) {
                        // 锁竞争失败，直接从系统获取
                        androidId = getAndroidFromSystem(context);
                    } else {
                        // 1. cachePath不存在；2. 空文件(没有写入)；这两种情况都会导致读出来为''
                        try {
                            byte[] cachedBytes = cachePath.readFully();
                            androidId = new String(cachedBytes, StandardCharsets.UTF_8);
                        } catch (FileNotFoundException ignored2) {
                            androidId = "";
                        }

                        // An empty cache triggers a system query. The result is stored only when
                        // non-empty, so an empty system answer is never cached and is asked for
                        // again on the next call.
                        if (androidId.isEmpty()) {
                            androidId = getAndroidFromSystem(context);
                            if (androidId.isEmpty()) {
                                // 系统也没能获取到，返回""
                                return "";
                            }

                            // Written while the lock is still held, so two processes that both
                            // found the cache empty write one after the other rather than at the
                            // same time.
                            writeAndroidId(cachePath, androidId);
                        }
                    }
                    return androidId;
                }
            } catch (InterruptedException e) {
                // 等锁时被中断，重新中断本线程
                Thread.currentThread().interrupt();
            } catch (IOException ignored) {
                // 此时无法获取只能返回""
            }
        } finally {
            long loadAndroidIdTimeCost = SystemClock.elapsedRealtimeNanos() - loadAndroidIdBeginTime;
        }
        // Reached after an interrupt or an IOException, because every path inside the lock block
        // returns on its own.
        return "";
    }

    // 从sp里获取AndroidId，如果没有，就通过通过设置获取，然后把androidId写入sp。
    @SuppressLint("HardwareIds")
    @NonNull
    public static String loadAndroidIdBySP(@NonNull Context context) {
        SharedPreferences sp = null;
        String androidId = "";
        // The preference is read only after the marker file exists, which happens after a
        // main-process write in an earlier call; without the marker, any stored value is ignored.
        File flag = getInstallationMarker(context);
        try {
            if (flag != null && flag.isFile()) {
                sp = ContextHolder.getSP(context);
                androidId = sp.getString(ANDROID_ID_CACHE_KEY, "");
            }
        } catch (RuntimeException ignore) {
            androidId = "";
        }

        // Example: on a first run there is no marker, so androidId stays "". The system value is
        // then fetched, and the main process stores it and creates the marker, so a later call
        // reads the preference instead.
        if (androidId.isEmpty()) {
            androidId = getAndroidFromSystem(context);
            if (androidId.isEmpty()) {
                return "";
            }

            if (flag != null && isMainProcess(context)) {
                // 只有主进程需要允许写入sp
                try {
                    if (sp == null) {
                        sp = ContextHolder.getSP(context);
                    }
                    sp.edit()
                            .putString(ANDROID_ID_CACHE_KEY, androidId)
                            .apply();
                    // Created after apply() has queued the value. If creation fails, the only
                    // effect is that the system is queried again next time.
                    flag.createNewFile();
                } catch (Exception ignore) {
                }
            }
        }
        return androidId;
    }

    /**
     * Polls tryLock with sleeps of at most 5 ms until the deadline and returns the lock, or null
     * on timeout. Example: if another process holds the lock for 12 ms, the attempts at about 0, 5
     * and 10 ms fail and the one near 15 ms succeeds.
     */
    @Nullable
    private static FileLock tryLockAndroidId(FileChannel channel) throws IOException, InterruptedException {
        FileLock lock;
        long stopTime = System.nanoTime() + ANDROID_ID_LOCK_TIMEOUT_NS;

        while (true) {
            // 计算剩余时间
            final long remainingNanos = stopTime - System.nanoTime();
            // 没有剩余时间了，到达超时时间，返回null，由调用方走系统接口获取AndroidId
            if (remainingNanos <= 0) return null;

            try {
                lock = channel.tryLock();
            } catch (OverlappingFileLockException e) {
                // Another thread of this process holds the lock; retry until the deadline.
                lock = null;
            }
            if (lock != null) break;

            long leftNanos = stopTime - System.nanoTime();
            if (leftNanos > 0) {
                // The sleep is capped by the time left so the loop does not sleep past the
                // deadline. An interrupt during the sleep reaches loadAndroidId as
                // InterruptedException.
                long sleepTime = Math.min(leftNanos, TimeUnit.MILLISECONDS.toNanos(5));
                TimeUnit.NANOSECONDS.sleep(sleepTime);
            }
        }

        return lock;
    }

    /**
     * The startWrite, write, finishWrite sequence publishes the new contents only on success. On
     * IOException, failWrite discards the partial write and keeps the previous cache file, if
     * there is one.
     */
    private static void writeAndroidId(@NonNull AtomicFile cachePath, @NonNull String androidId) {
        FileOutputStream afsRef = null;
        try {
            afsRef = cachePath.startWrite();
            afsRef.write(androidId.getBytes(StandardCharsets.UTF_8));
            cachePath.finishWrite(afsRef);
        } catch (IOException ignored2) {
            cachePath.failWrite(afsRef);
        }
    }
}
