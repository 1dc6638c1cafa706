/*
 * Reads a boolean from a Parcel, falling back to a nonzero-int check where readBoolean is
 * unavailable.
 */
package com.bridania.atp.utils;

import android.annotation.SuppressLint;
import android.os.Parcel;

public class ParcelUtils {
    @SuppressLint("NewApi")
    public static boolean readBooleanCompat(Parcel parcel) {
        try {
            return parcel.readBoolean();
        } catch (NoSuchMethodError err) {
            return parcel.readInt() != 0;
        }
    }
}
