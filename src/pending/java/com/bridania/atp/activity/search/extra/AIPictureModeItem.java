/*
 * Search mode item preset in its constructor by calling inherited setters with fixed text, number
 * and flag values.
 */
package com.bridania.atp.activity.search.extra;

public final class AIPictureModeItem extends BaseModeItem {
    public AIPictureModeItem() {
        b("拍照提问");
        a(12);
        c("14");
        f(true);
        e(false);
        i(true);
    }
}
