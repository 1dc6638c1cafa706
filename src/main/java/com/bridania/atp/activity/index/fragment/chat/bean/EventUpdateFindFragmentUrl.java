/*
 * Holds one String url fixed at construction; it is neither validated nor checked for null before
 * getUrl returns it.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventUpdateFindFragmentUrl {
    private final String url;
    public EventUpdateFindFragmentUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
