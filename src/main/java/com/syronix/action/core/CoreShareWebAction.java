package com.syronix.action.core;

import java.io.Serializable;
import java.util.List;

/**
 * The page's share request.
 */
public class CoreShareWebAction {

    /**
     * What a page asks to share, and how.
     */
    public static class CommonShareBean implements Serializable {
        public String shareTitle = "";
        public String shareContent = "";
        public String shareImg = "";
        public String shareOrigin = "";
        public String shareTextWeibo = "";
        public String shareUrl = "";
        public String fileExtension = "";
        public String miniProgramId = "";
        public String miniProgramPath = "";
        public String imgBase64 = "";
        /** The share channels offered. */
        public List<Integer> typeArr;
        public int shareStyle;
    }
}
