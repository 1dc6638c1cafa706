/*
 * Tracking links grouped by event: display (showUrls), click (urls and extendUrls), and video
 * start and finish. The nested classes are Serializable, which Java serialization of the outer
 * object needs.
 */
package com.homework.alrato.common.model;

import java.io.Serializable;
import java.util.List;

/** Third-party tracking links of a rendered ad. */
public class AdnReport implements Serializable {
    public ClickReport clickReport;
    public List<String> showUrls;
    public VideoPlay videoPlay;

    public static class ClickReport implements Serializable {
        public List<String> urls;
        public List<String> extendUrls;
    }

    public static class VideoPlay implements Serializable {
        public List<String> startUrls;
        public List<String> finishUrls;
    }
}
