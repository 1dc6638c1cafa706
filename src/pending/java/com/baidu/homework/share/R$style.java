package com.baidu.homework.share;

/**
 * Integer style ids for the share activity theme, poster dialog and share text view.
 */
public final class R$style {
    public static final int ShareActivityTheme = 2131820936;
    public static final int SharePosterDialog = 2131820937;
    public static final int common_share_textView = 2131821391;
}
