package storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the shared (external) storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * Bytes available on the external storage, 0 when it is not mounted or cannot be read.
     */
    public static long getSdcardSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }
}
