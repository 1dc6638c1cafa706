/*
 * Prepares image files in the app's temporary directory for sharing. prepareShareImage returns
 * early when the given file already exists; otherwise it copies a raw resource into a target
 * chosen by getShareFile. getShareFile maps code 0 to a fixed logo.jpg path and any other code to
 * a fresh name from createTempFile. getExistingOrDefaultFile falls back to that fixed path when a
 * file is missing or empty.
 */
package app.share3;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.share.R;

import java.io.File;

public class ShareFiles {
    /**
     * Storage readiness is read first but only used after the existence check. When iconRes is not
     * positive, logoAssets is looked up as a raw resource name unless it is empty or starts with
     * http; getIdentifier yields 0 when no such resource exists. Returns the copy result, or false
     * when storage is not ready.
     */
    public static boolean prepareShareImage(Activity activity, File file, String logoAssets, int iconRes) {
        boolean ready = isExternalStorageReady(activity);
        if (file != null && file.exists()) {
            return true;
        }

        if (ready) {
            if (iconRes <= 0) {
                if (TextUtils.isEmpty(logoAssets) || logoAssets.startsWith("http")) {
                    iconRes = 0;
                } else {
                    iconRes = activity.getResources().getIdentifier(logoAssets, "raw", activity.getPackageName());
                }
            }
            // The target is picked before the fallback below, so the default R.raw.icon is always
            // written to logo.jpg (code 0), and only a resolved custom icon gets a new numbered
            // file.
            File targetFile = iconRes > 0 ? getShareFile(1) : getShareFile(0);
            if (iconRes <= 0) {
                iconRes = R.raw.icon;
            }
            return FileUtils.copyRawResToFile(activity, iconRes, targetFile);
        }

        return false;
    }

    /**
     * Only picks a free name and does not create the file. With "share" and "jpg" it tries
     * share.jpg, then share(1).jpg, share(2).jpg and so on until a name is not taken. Empty
     * arguments become "share" and "temp".
     */
    public static File createTempFile(String prefix, String suffix) {
        if (TextUtils.isEmpty(prefix)) {
            prefix = "share";
        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = "temp";
        }
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), prefix + "." + suffix);
        int index = 1;
        while (file.exists()) {
            file = new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), prefix + "(" + index + ")." + suffix);
            index++;
        }
        return file;
    }

    public static File getShareFile(int name) {
        switch (name) {
            case 0:
                return new File(DirectoryManager.getDirectory(DirectoryManager.DirType.TMP), "logo.jpg");
            case 1:
                return createTempFile("share", "jpg");
            default:
                return createTempFile("temp", "jpg");
        }
    }

    /**
     * The fallback path itself is not checked for existence.
     */
    public static File getExistingOrDefaultFile(File file) {
        if (file == null || !file.exists() || file.length() <= 0) {
            file = getShareFile(0);
        }
        return file;
    }

    /**
     * Needs both a mounted external storage state and a non-null app-specific external directory.
     */
    public static boolean isExternalStorageReady(Activity activity) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && activity.getExternalFilesDir(null) != null;
    }

}
