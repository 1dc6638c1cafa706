package webhelper;

/**
 * How a result page is loaded inside the app's pager.
 */
public final class AdLoadStrategy {

    private AdLoadStrategy() {
    }

    /**
     * The query appended to an embedded result page: no native title bar, full screen (the
     * parameters the app's other embedded hybrid pages carry).
     */
    public static String getUrlSuffix() {
        return "?ZybHideTitle=1&ZybScreenFull=1";
    }
}
