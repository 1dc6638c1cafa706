/*
 * Defines one config key, KEY_YONGSTER_STATUS, with default -1, whose value is read and written
 * through ConfigValueUtils. The key's namespace is resolved lazily and kept in a static field
 * shared by every constant of this enum.
 */
package com.dradenor.api.config;

import com.baidu.homework.common.utils.ConfigValueUtils;
import com.baidu.homework.common.utils.PreferenceUtils;

public enum YongsterStatusPreference implements PreferenceUtils.Setting2 {
    KEY_YONGSTER_STATUS(-1);

    private Object defaultValue;

    YongsterStatusPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    static String namespace;

    /**
     * Returns the stored value untyped; use get(Class) when the caller needs it converted to a
     * specific type.
     */
    public Object get() {
        return ConfigValueUtils.getValue(this);
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getNameSpace() {
        // A namespace already held in the static field is reused; otherwise the enum's simple
        // class name becomes the namespace and is cached for later calls.
        String string = namespace;
        if (string == null) {
            string = getDeclaringClass().getSimpleName();
        }
        namespace = string;
        return string;
    }

    public void set(Object value) {
        ConfigValueUtils.setValue(this, value);
    }

    @Override
    public Object get(Class cls) {
        return ConfigValueUtils.getValueByType(this, cls);
    }
}
