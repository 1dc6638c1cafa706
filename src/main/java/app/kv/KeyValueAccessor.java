package app.kv;

/**
 * Typed get and put by StoreKey. In MmkvKeyValueStore a getter on an absent key returns the key's
 * default value.
 */
public interface KeyValueAccessor {
    /**
     * 获取字符串类型存储数据
     *
     * @param key 存储数据key
     * @return 存储值
     */
    String getString(StoreKey key);

    void putBoolean(StoreKey key, boolean value);
    boolean getBoolean(StoreKey key);

    /**
     * 存储Int类型数据
     *
     * @param key 存储key
     * @param value 存储值
     */
    void putInt(StoreKey key, int value);

    /**
     * 存储字符串数据
     *
     * @param key 存储key
     * @param value 存储值
     */
    void putString(StoreKey key, String value);

    /**
     * 获取int类型数据
     *
     * @param key 存储key
     * @return 存储值
     */
    int getInt(StoreKey key);
}
