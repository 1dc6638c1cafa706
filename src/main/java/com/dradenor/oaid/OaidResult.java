package com.dradenor.oaid;

import androidx.annotation.NonNull;

/**
 * The device's advertising ids as the MSA service answered them.
 */
public interface OaidResult {
    @NonNull
    String getOAID();

    @NonNull
    String getAAID();

    @NonNull
    String getVAID();

    boolean isLimited();

    boolean isSupported();

    boolean isSupportRequestOAIDPermission();
}
