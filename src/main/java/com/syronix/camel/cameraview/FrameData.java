package com.syronix.camel.cameraview;

/**
 * A preview frame held as planes (the camera2 YUV layout): the packed bytes and, per plane, its
 * buffer size and strides.
 */
public class FrameData {

    public static class FramePlane {
        public int bufferSize;
        public int rowStride;
        public int pixelStride;

        public FramePlane(int bufferSize, int rowStride, int pixelStride) {
            this.bufferSize = bufferSize;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        public int getBufferSize() {
            return bufferSize;
        }

        public int getRowStride() {
            return rowStride;
        }

        public int getPixelStride() {
            return pixelStride;
        }
    }

    public byte[] packData;
    public FramePlane[] planes;

    public byte[] getPackData() {
        return packData;
    }

    public FramePlane[] getPlanes() {
        return planes;
    }
}
