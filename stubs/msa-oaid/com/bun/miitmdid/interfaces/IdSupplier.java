// Stand-in for the MSA OAID SDK's ids of the device (com.bun.miitmdid). Called members only.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();

    String getVAID();

    String getAAID();
}
