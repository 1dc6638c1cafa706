/*
 * The icon id and title a share entry exposes; ShareItem implements it.
 */
package com.baidu.homework.share;

public interface ShareItemInfo {
    int getIconResId();

    String getTitle();
}
