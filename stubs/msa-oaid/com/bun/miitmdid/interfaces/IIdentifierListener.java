// Stand-in for the MSA OAID SDK's id callback (com.bun.miitmdid). Called members only.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
