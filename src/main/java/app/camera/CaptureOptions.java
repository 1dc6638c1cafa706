/*
 * Holds camera capture settings. width, height, timeout and retryCount are public and set
 * directly, while quality, rotation and maxCount are written only by the Builder through private
 * static setters. build returns the builder's own instance rather than a copy, so with calls made
 * after build still change that returned object.
 */
package app.camera;

@SuppressWarnings("all")
public class CaptureOptions {
    public int width;

    public int height;

    private int quality ;

    /**
     * -1 is the default for timeout, maxCount and retryCount, and quality and rotation default to
     * 0.
     */
    public int timeout = -1;

    private int maxCount = -1;

    private int rotation;

    public int retryCount = -1;


    public CaptureOptions() {

    }

    public int getQuality() {
        return quality;
    }

    public int getRotation() {
        return rotation;
    }


    public int getTimeout() {
        return timeout;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    private static int setQuality(CaptureOptions options, int quality) {
        return options.quality = quality;
    }

    private static int setRotation(CaptureOptions options, int rotation) {
        return options.rotation = rotation;
    }


    private static int setMaxCount(CaptureOptions options, int maxCount) {
        return options.maxCount = maxCount;
    }

    public static class Builder {
        public final CaptureOptions options;

        public Builder() {
            this.options = new CaptureOptions();
        }

        public CaptureOptions build() {
            return options;
        }

        public Builder withQuality(int quality) {
            CaptureOptions.setQuality(options, quality);
            return this;
        }

        public Builder withRotation(int rotation) {
            CaptureOptions.setRotation(options, rotation);
            return this;
        }

        public Builder withMaxCount(int maxCount) {
            // Values outside 1 to 100 are ignored, which leaves maxCount at -1 or at its earlier
            // value.
            if (maxCount > 0 && maxCount <= 100) {
                CaptureOptions.setMaxCount(options, maxCount);
            }
            return this;
        }
    }


}
