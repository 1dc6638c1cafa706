/*
 * Holds a platform back-forward history list so callers can read its current index through this
 * type.
 */
package com.syronix.common.web;

import android.webkit.WebBackForwardList;

public class WebBackForwardListWrapper {

    public WebBackForwardList list;

    /**
     * A null list gives null, not a wrapper holding null.
     */
    public static WebBackForwardListWrapper wrap(WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        WebBackForwardListWrapper listWrapper = new WebBackForwardListWrapper();
        listWrapper.list = list;
        return listWrapper;
    }

    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }
}
