package com.syronix.camel.cameraview;

/**
 * One camera preview frame. format 1 is NV21 in data (the camera1 preview); otherwise the bytes
 * are in frameData's planes.
 */
public class PreviewFrame {

    public static final int FORMAT_NV21 = 1;

    public int format;
    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public FrameData frameData;

    public PreviewFrame(int format, byte[] data, int width, int height, int rotation) {
        this.format = format;
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getFormat() {
        return format;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public FrameData getFrameData() {
        return frameData;
    }
}
