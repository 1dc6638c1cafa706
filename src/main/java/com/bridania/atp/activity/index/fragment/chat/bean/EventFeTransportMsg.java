/*
 * Holds one JSONObject reference set at construction; getData returns that same object without
 * copying it, and null is not rejected.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public final class EventFeTransportMsg {
    private final JSONObject data;

    public EventFeTransportMsg(JSONObject data) {
        this.data = data;
    }

    public final JSONObject getData() {
        return data;
    }
}
