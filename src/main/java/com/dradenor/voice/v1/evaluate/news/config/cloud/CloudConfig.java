package com.dradenor.voice.v1.evaluate.news.config.cloud;

/**
 * Cloud control for the voice module, parsed from the JSON at GlobalConfig.config_url: where the
 * native evaluator may run and which native models to use.
 */
public class CloudConfig {
    public NativeEnable nativeEnable;
    /**
     * Native model packages, Chinese and English.
     */
    public ModelInfo zhModel;
    public ModelInfo enModel;

    public static class NativeEnable {
        public Limit android;
    }

    /**
     * Lowest Android API level and lowest total memory (MB) for the native evaluator.
     */
    public static class Limit {
        public int apiLvl;
        public int memory;
    }

    /**
     * A model package: a zip at url, unpacked into the model directory; version names the unpacked
     * copy.
     */
    public static class ModelInfo {
        public String url;
        public String version;
    }
}
