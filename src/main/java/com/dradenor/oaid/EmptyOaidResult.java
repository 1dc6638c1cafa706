/*
 * Represents an OAID lookup that produced nothing: all three identifier getters return empty
 * strings and every capability flag returns false.
 */
package com.dradenor.oaid;

import androidx.annotation.NonNull;

class EmptyOaidResult implements OaidResult {

    public EmptyOaidResult() {}

    @NonNull
    @Override
    public String getOAID() {
        return "";
    }

    @NonNull
    @Override
    public String getAAID() {
        return "";
    }

    @NonNull
    @Override
    public String getVAID() {
        return "";
    }

    @NonNull
    @Override
    public boolean isLimited() {
        return false;
    }

    @NonNull
    @Override
    public boolean isSupported() {
        return false;
    }

    @NonNull
    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }
}
