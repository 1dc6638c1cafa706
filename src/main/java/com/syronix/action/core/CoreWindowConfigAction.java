package com.syronix.action.core;

import java.io.Serializable;
import java.util.List;

/**
 * The page's request to configure its container window.
 */
public class CoreWindowConfigAction {

    /**
     * The container window settings a page asks for (app bar, right menu, back action, progress,
     * load-finish animation).
     */
    public static class WindowConfigBean implements Serializable {
        public String rightMenuColor = "";
        public String rightMenuPath = "";
        public String backActionExtDict = "";
        public String customAppBar = "";
        public String showProgress = "";
        public String loadFinishAnimType = "";
        public List<Integer> leftUrlDict;
    }
}
