package camelconfig;

/**
 * Output of a camera capture: JPEG quality and the largest long and short side of the saved
 * picture (0 = no limit).
 */
public class CamelConfig {

    public int quality = 90;
    public int maxLongSide;
    public int maxShortSide;

    public int getQuality() {
        return quality;
    }

    public int getMaxLongSide() {
        return maxLongSide;
    }

    public int getMaxShortSide() {
        return maxShortSide;
    }

    public static class Builder {
        private final CamelConfig config = new CamelConfig();

        public Builder setQuality(int quality) {
            config.quality = quality;
            return this;
        }

        public Builder setMaxLongSide(int maxLongSide) {
            config.maxLongSide = maxLongSide;
            return this;
        }

        public Builder setMaxShortSide(int maxShortSide) {
            config.maxShortSide = maxShortSide;
            return this;
        }

        public CamelConfig build() {
            return config;
        }
    }
}
