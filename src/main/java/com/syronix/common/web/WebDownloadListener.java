package com.syronix.common.web;

import android.webkit.DownloadListener;

/**
 * 下载监听
 */
public interface WebDownloadListener extends DownloadListener {

}
