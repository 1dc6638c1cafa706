package com.dradenor.voice.audio_model;

import com.baidu.homework.common.utils.PreferenceUtils;

import java.io.File;

/**
 * Which native evaluators this user has asked for, and whether their model is on the device.
 */
public class ModelUtils {

    public static boolean isNativeZhEvaluatorUser() {
        return PreferenceUtils.getBoolean(ModelPreference.NATIVE_ZH_EVALUATOR_USED);
    }

    public static boolean isNativeEnEvaluatorUser() {
        return PreferenceUtils.getBoolean(ModelPreference.NATIVE_EN_EVALUATOR_USED);
    }

    public static void markNativeZhEvaluatorUsed() {
        PreferenceUtils.setBoolean(ModelPreference.NATIVE_ZH_EVALUATOR_USED, true);
    }

    public static void markNativeEnEvaluatorUsed() {
        PreferenceUtils.setBoolean(ModelPreference.NATIVE_EN_EVALUATOR_USED, true);
    }

    /**
     * The model stored under key, or null when none has been unpacked or its directory is gone.
     */
    public static ModelResRoot checkModel(ModelPreference key) {
        String dirPath = PreferenceUtils.getString(key);
        if (dirPath == null || dirPath.isEmpty()) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return null;
        }
        return new ModelResRoot(dirPath);
    }
}
