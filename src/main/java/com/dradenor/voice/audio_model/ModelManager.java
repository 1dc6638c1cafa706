/*
 * Keeps the native evaluator's speech models on the device and decides whether the device may run
 * that evaluator. managerModel picks the Chinese or English model from the cloud config. It skips
 * the work when the model's versioned folder exists and matches the path stored in preferences.
 * Otherwise it downloads the zip, unpacks it into a sibling folder, swaps that folder in, and
 * stores the new path, reporting start, success or failure as statistics. isSupportNative compares
 * the API level and total memory with limits taken from the cloud config or, when the config has
 * none, from stored preferences.
 */
package com.dradenor.voice.audio_model;

import android.content.Context;
import android.os.Build;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.voice.v1.evaluate.Constant;
import com.dradenor.voice.v1.evaluate.news.config.GlobalConfig;
import com.dradenor.voice.v1.evaluate.news.config.cloud.CloudConfig;
import com.dradenor.voice.v1.evaluate.utils.StatistUtils;
import com.dradenor.voice.v1.evaluate.utils.VoicePreference;
import com.dradenor.voice.v1.evaluate.utils.VoiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the native evaluator's models on the device: downloads the package the cloud config names
 * and unpacks it into files/voice_model/{zh|en}/{version}, and decides whether this device may run
 * the native evaluator at all.
 */
public class ModelManager {

    /**
     * Downloads the model of one language unless the same version is already unpacked. Runs on the
     * calling thread.
     */
    public static void managerModel(CloudConfig cloudConfig, GlobalConfig globalConfig, boolean isChinese) {
        // With a missing config or context there is nothing to do, and no statistics are sent.
        if (cloudConfig == null || globalConfig == null || globalConfig.context == null) {
            return;
        }
        CloudConfig.ModelInfo model = isChinese ? cloudConfig.zhModel : cloudConfig.enModel;
        // A model without a URL is skipped. For example, a config that names only a Chinese model
        // leaves the English one untouched.
        if (model == null || model.url == null || model.url.isEmpty()) {
            return;
        }
        ModelPreference key = isChinese ? ModelPreference.VOICE_ZYB_ZH_RES : ModelPreference.VOICE_ZYB_EN_RES;
        // For example, version 3 of the English model goes to files/voice_model/en/3.
        File dir = new File(globalConfig.context.getFilesDir(),
                "voice_model/" + (isChinese ? "zh" : "en") + "/" + model.version);
        // Both checks are needed. The folder alone could be a leftover, and the stored path alone
        // could point to a deleted folder. A new version gives a new path, so it is downloaded.
        if (dir.isDirectory() && dir.getAbsolutePath().equals(PreferenceUtils.getString(key))) {
            return;
        }
        // The start event is sent before any network work, and the success or failure event
        // follows it.
        StatistUtils.modelDownloadSusRatio(Constant.STATUS_START, 0, "");
        try {
            download(model.url, dir);
            // The path is stored only after the folder is fully in place. A failed download
            // therefore leaves the old value, and the model is tried again on the next call.
            PreferenceUtils.setString(key, dir.getAbsolutePath());
            StatistUtils.modelDownloadStatis(true);
            StatistUtils.modelDownloadSusRatio(Constant.STATUS_SUS, 0, "");
        } catch (Exception e) {
            // Every failure, whether network, unpacking or renaming, is reported and swallowed.
            // The caller gets no signal.
            ExceptionReporter.report(e);
            StatistUtils.modelDownloadStatis(false);
            StatistUtils.modelDownloadSusRatio(Constant.STATUS_FAIL, Constant.STATUS_MODEL_DOWNLOAD_ERROR,
                    "ModelManager," + e.getMessage());
        }
    }

    /**
     * The device runs the native evaluator when its API level and total memory reach the limits of
     * the cloud config, or of the limits stored from the last config when this one has none.
     */
    public static boolean isSupportNative(CloudConfig cloudConfig, Context context) {
        int minApi;
        int minMemory;
        // Limits from the config win. The stored values are read only when one of these levels is
        // missing.
        if (cloudConfig != null && cloudConfig.nativeEnable != null && cloudConfig.nativeEnable.android != null) {
            minApi = cloudConfig.nativeEnable.android.apiLvl;
            minMemory = cloudConfig.nativeEnable.android.memory;
        } else {
            // The minimum API level is stored as text. An empty or unparsable value means the
            // device is not supported.
            String storedApi = PreferenceUtils.getString(VoicePreference.NATIVE_EVALUATE_MIN_SDK_VERSION);
            if (storedApi == null || storedApi.isEmpty()) {
                return false;
            }
            try {
                minApi = Integer.parseInt(storedApi);
            } catch (NumberFormatException e) {
                return false;
            }
            minMemory = PreferenceUtils.getInt(VoicePreference.NATIVE_EVALUATE_MIN_MEMORY_SIZE);
        }
        // For example, limits of 24 and 3000 accept a device on API 26 whose
        // getSysteTotalMemorySize returns 4000.
        return Build.VERSION.SDK_INT >= minApi && VoiceUtils.getSysteTotalMemorySize(context) >= minMemory;
    }

    private static void download(String url, File dir) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download before anything on disk is touched.
            if (connection.getResponseCode() != 200) {
                throw new IOException("model download, responseCode = " + connection.getResponseCode());
            }
            // Unpacking into a sibling folder named dir.tmp leaves the current model folder intact
            // until the new one is complete.
            File tmp = new File(dir.getParentFile(), dir.getName() + ".tmp");
            // Removes whatever an earlier failed run left behind. mkdirs returns false when the
            // folder already exists, so this removal must come first.
            deleteAll(tmp);
            if (!tmp.mkdirs()) {
                throw new IOException("model download, cannot create " + tmp);
            }
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(tmp, entry.getName());
                    // Rejects any entry whose resolved path falls outside the folder being
                    // unpacked into, for example a name starting with ../. The trailing separator
                    // also rejects a sibling path such as en/3.tmpx.
                    if (!out.getCanonicalPath().startsWith(tmp.getCanonicalPath() + File.separator)) {
                        throw new IOException("model download, bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // A zip may list a file before its folder, so the parent folders are created
                    // for each file.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int len;
                        // read returns -1 at the end of the current entry, so this loop copies one
                        // entry at a time.
                        while ((len = zip.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    }
                }
            }
            // renameTo onto an existing non-empty folder fails, so the old folder is removed
            // first. Between these two steps, no folder for this version exists.
            deleteAll(dir);
            if (!tmp.renameTo(dir)) {
                throw new IOException("model download, cannot move to " + dir);
            }
        } finally {
            // Runs on success and on every failure path.
            connection.disconnect();
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete removes only empty
     * folders. Missing files and failed deletes are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
