/*
 * Reads and writes typed local settings by looking at each setting's default value and calling the
 * matching PreferenceUtils getter or setter, so callers pass a Setting2 constant without naming
 * its type. Boolean, Integer, Long, String, Float and Set defaults map to the typed accessors. Any
 * other default, including null, falls through to the object accessors. Every PreferenceUtils call
 * casts the setting to Enum, so each Setting2 passed to the typed methods must also be an enum
 * constant.
 */
package com.baidu.homework.common.utils;

import java.util.Set;

/**
 * 支持基础类型自适应的配置存储LocalConfig系统
 * <p>
 * 说明:ConfigValueUtils基于PreferenceUtils列举的基础方法,
 * 可以根据默认值的类型来自身决定使用哪个基础方法
 * </p>
 * <p>
 * 使用:用户只需调用ConfigValueUtils中的{@link #getValue(PreferenceUtils.Setting2)} 或者
 * {@link #setValue(PreferenceUtils.Setting2, Object)} 无需考虑数据类型而自如使用LocalConfig
 * </p>
 */

public final class ConfigValueUtils {

    /**
     * 根据默认值的类型自动获取value
     *
     * @param setting 需要获取的value所对应的key值, 通过枚举传递
     * @return key对应的value值
     */
    public static Object getValue(PreferenceUtils.Setting2 setting) {
        return setting.get(null);
    }

    /**
     * 根据参数类型自适应PreferenceUtils中的基础方法
     *
     * @param setting 需要获取的value所对应的key值, 通过枚举传递
     * @param clazz   key对应的value的类型
     * @return key对应的value值
     */
    public static Object getValueByType(PreferenceUtils.Setting2 setting, Class clazz) {
        // The six type checks are disjoint, so at most one branch matches. clazz is consulted only
        // when none match, which includes a null default.
        final Object value = setting.getDefaultValue();
        if (value instanceof Boolean) {
            return PreferenceUtils.getBoolean((Enum) setting);
        }

        if (value instanceof Integer) {
            return PreferenceUtils.getInt((Enum) setting);
        }

        if (value instanceof Long) {
            return PreferenceUtils.getLong((Enum) setting);
        }

        if (value instanceof String) {
            return PreferenceUtils.getString((Enum) setting);
        }

        // float类型
        if (value instanceof Float) {
            return PreferenceUtils.getFloat((Enum) setting);
        }
        if (value instanceof Set) {
            return PreferenceUtils.getStringSet((Enum) setting);
        }


        // Without a class hint the stored object is read as Object.class, so callers wanting a
        // specific type must pass it.
        if (clazz == null) {
            clazz = Object.class;
        }

        // 用户对应存储复杂类型(对象或者数组), 需要存储注意保持getValue的类型与setValue的一致性
        return PreferenceUtils.getObject((Enum) setting, clazz);
    }

    /**
     * 根据默认值的类型自动设置value
     *
     * @param setting 需要设置的value所对应的key值, 通过枚举传递
     * @param value   key对应的value值
     */
    public static void setValue(PreferenceUtils.Setting2 setting, Object value) {
        final Object defaultValue = setting.getDefaultValue();
        // Rejects a value whose exact runtime class differs from the default's before anything is
        // written, e.g. an Integer for a Long default, or a TreeSet for a HashSet default. When a
        // default exists, value must be non-null because its class is read.
        if (defaultValue != null && defaultValue.getClass() != value.getClass()) {
            throw new RuntimeException("set value not match the default value type!");
        }

        if (defaultValue instanceof Boolean) {
            PreferenceUtils.setBoolean((Enum) setting, (Boolean) value);
            return;
        }

        if (defaultValue instanceof Integer) {
            PreferenceUtils.setInt((Enum) setting, (Integer) value);
            return;
        }

        if (defaultValue instanceof Long) {
            PreferenceUtils.setLong((Enum) setting, (Long) value);
            return;
        }

        if (defaultValue instanceof String) {
            PreferenceUtils.setString((Enum) setting, (String) value);
            return;
        }

        // float类型
        if (defaultValue instanceof Float) {
            PreferenceUtils.setFloat((Enum) setting, (Float) value);
            return;
        }

        // 用户对应存储复杂类型(对象或者数组), 需要存储注意保持getValue的类型与setValue的一致性
        if (defaultValue instanceof Set) {
            // Set defaults are written as string sets, and the raw Set cast does not check element
            // types here.
            PreferenceUtils.setStringSet((Enum) setting, ((Set) value));
        } else {
            // Reached only when the default is null or of an unlisted type. A null default also
            // skips the class check above, so any value type is accepted.
            PreferenceUtils.setObject((Enum) setting, value);
        }
    }
}
