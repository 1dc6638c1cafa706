package com.dradenor.voice.audio_model;

/**
 * The directory of an unpacked native model, handed to the native engine.
 */
public class ModelResRoot {
    public final String dirPath;

    public ModelResRoot(String dirPath) {
        this.dirPath = dirPath;
    }
}
