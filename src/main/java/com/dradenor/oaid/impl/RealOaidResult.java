/*
 * Immutable OaidResult holding three id strings and three flags. The no-arg constructor gives the
 * negative result, with every flag false and all ids empty. The three-string constructor marks a
 * supported result that is not limited and has no permission support. The full constructor stores
 * every value as given.
 */
package com.dradenor.oaid.impl;

import androidx.annotation.NonNull;

import com.dradenor.oaid.OaidResult;

class RealOaidResult implements OaidResult {

    private final boolean mIsLimited;
    private final boolean mIsSupportRequestOAIDPermission;
    private final boolean mIsSupported;
    private final String aaid;
    private final String oaid;
    private final String vaid;



    public RealOaidResult() {
        this(false, false, false,"","","");
    }


    public RealOaidResult(@NonNull String aaid, @NonNull String oaid, @NonNull String vaid) {
        this(true, false, false, aaid, oaid, vaid);
    }


    /**
     * Argument order is supported, limited, permission-support, which differs from the field
     * declaration order.
     */
    public RealOaidResult(boolean isSupported, boolean isLimited, boolean isSupportRequestOAIDPermission, String aaid, String oaid, String vaid) {
        this.mIsSupported = isSupported;
        this.mIsLimited = isLimited;
        this.mIsSupportRequestOAIDPermission = isSupportRequestOAIDPermission;
        this.aaid = aaid;
        this.oaid = oaid;
        this.vaid = vaid;
    }

    @Override
    public String getAAID() {
        return aaid;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public String getVAID() {
        return vaid;
    }

    @Override
    public boolean isLimited() {
        return mIsLimited;
    }

    @NonNull
    @Override
    public boolean isSupportRequestOAIDPermission() {
        return mIsSupportRequestOAIDPermission;
    }

    @Override
    public boolean isSupported() {
        return mIsSupported;
    }
}
