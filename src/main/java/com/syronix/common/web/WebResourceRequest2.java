/*
 * Describes a resource request by its URL and whether it targets the main frame.
 */
package com.syronix.common.web;

import android.net.Uri;

public interface WebResourceRequest2 {

    public Uri getUrl();

    public boolean isForMainFrame();

}
