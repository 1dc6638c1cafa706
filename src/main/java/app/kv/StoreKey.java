package app.kv;

/**
 * The default value is cast to the getter's type, so it must match the type stored under this key.
 */
public interface StoreKey {
    String getNameSpace();
    String getKey();
    Object getDefaultValue();
    boolean isUser();
}
