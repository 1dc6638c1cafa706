package pl;

import java.io.Serializable;

/**
 * The parameters of one hybrid page: what to load and how to show it. Travels in intents and
 * fragment arguments.
 */
public class HybridInfo implements Serializable {

    public String inputUrl = "";
    public String sourceUrl = "";
    public String inputHtml = "";
    /** 1: load sourceUrl by POST with postParam. */
    public int postFunction;
    public String postParam = "";
    public boolean isX5Kit;
    public int useHybridCoreActionSwitch;

    public boolean isKeepScreenOn;
    /** -1 leaves the navigation bar, 0 shows it, other values hide it. */
    public int isHideSysNavigationBar = -1;
    public int isHideStatus;
    public int isLandscape;
    public int landscapeType;
    public boolean zybIsLandscape;
    /** 0 dark status-bar text, 1 light. */
    public int mStabarStyle = -1;
    public String bgColor = "";
    public boolean disableLongPress;
    public boolean useWideViewPort;
    public boolean blockImage;
    public boolean ignoreUnknownProtocol;
    public boolean isCacheWeb;
    public int cacheStrategy;
}
