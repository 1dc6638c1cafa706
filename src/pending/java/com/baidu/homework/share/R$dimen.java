/*
 * Integer ids for the share text size and text-view margin dimensions.
 */
package com.baidu.homework.share;

public final class R$dimen {
    public static final int share_text_size = 2131166245;
    public static final int share_text_view_margin = 2131166246;
}
