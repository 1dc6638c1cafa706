package com.dradenor.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson instances for the app: one shared global instance, or a new one built on demand.
 */
public final class GsonFactory {

    private static final Gson GLOBAL = create(false);

    private GsonFactory() {
    }

    public static Gson getGlobal() {
        return GLOBAL;
    }

    /**
     * @param serializeNulls whether null fields are written out when serializing
     */
    public static Gson create(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create();
    }
}
