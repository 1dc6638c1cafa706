/*
 * Implements the key-value accessor over MMKV in multi-process mode. MMKV is initialized in the
 * static block under the app's files/mmkv directory, with native libraries loaded through
 * NativeLibLoader. Each call opens the store named by the key's namespace and resolves the key
 * name. The getters first check that the key is present and return the key's default value when it
 * is absent.
 */
package app.kv;

import android.text.TextUtils;

import app.core.CoreContext;
import com.tencent.mmkv.MMKV;
import nativelib.NativeLibLoader;

public class MmkvKeyValueStore implements KeyValueStore, KeyValueAccessor {

    /**
     * Set only after MMKV.initialize succeeds; a failed init leaves it false, so a later initMmkv
     * call tries again.
     */
    public static boolean initialized = false;

    public static String defaultStoreId = "InterProcessKV";

    static {
        initMmkv();
    }

    public static MMKV openStore(String storeId) {
        // A null or empty namespace maps to the default store.
        return MMKV.mmkvWithID(TextUtils.isEmpty(storeId) ? defaultStoreId : storeId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String resolveKey(StoreKey key) {
        // User-scoped keys get the current uid appended, so key "theme" with uid 42 becomes
        // "theme42" and each user keeps separate values.
        if (key.isUser()) {
            return key.getKey() + getUserId();
        }
        return key.getKey();
    }

    public static long getUserId() {
        return CoreContext.getUid();
    }

    public static void initMmkv() {
        if (!initialized) {
            try {
                String absolutePath = CoreContext.getApplication().getFilesDir().getAbsolutePath();
                MMKV.initialize(absolutePath + "/mmkv", new MMKV.LibLoader() {
                    @Override
                    public void loadLibrary(String s) {
                        NativeLibLoader.load(CoreContext.getApplication(), s);
                    }
                });
                initialized = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getString(StoreKey key) {
        // The default is cast to the getter's type, so it must hold that type; a null default
        // passes here but fails the unboxing casts in getBoolean and getInt.
        if (!containsKey(key)) {
            return (String) key.getDefaultValue();
        }
        return openStore(key.getNameSpace())
                .decodeString(resolveKey(key));
    }

    @Override
    public void putBoolean(StoreKey key, boolean value) {
        openStore(key.getNameSpace())
                .encode(resolveKey(key), value);
    }

    @Override
    public boolean getBoolean(StoreKey key) {
        if (!containsKey(key)) {
            return (boolean) key.getDefaultValue();
        }
        return openStore(key.getNameSpace())
                .decodeBool(resolveKey(key));
    }

    @Override
    public void putInt(StoreKey key, int value) {
        openStore(key.getNameSpace())
                .encode(resolveKey(key), value);
    }

    @Override
    public void putString(StoreKey key, String value) {
        openStore(key.getNameSpace())
                .encode(resolveKey(key), value);
    }

    @Override
    public int getInt(StoreKey key) {
        if (!containsKey(key)) {
            return (int) key.getDefaultValue();
        }
        return openStore(key.getNameSpace()).decodeInt(resolveKey(key));
    }

    public boolean containsKey(StoreKey key) {
        return openStore(key.getNameSpace()).contains(resolveKey(key));
    }
}
