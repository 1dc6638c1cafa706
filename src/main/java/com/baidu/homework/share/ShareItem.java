/*
 * One share-dialog entry: a title, an icon resource id and an integer type code, each set through
 * a plain setter.
 */
package com.baidu.homework.share;

public class ShareItem implements ShareItemInfo {
    /**
     * Stays -1 until set, and the title starts empty, so an unset item shows no icon id and no
     * text.
     */
    public int iconResId = -1;
    public String title = "";
    public int type;

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public int getIconResId() {
        return this.iconResId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
