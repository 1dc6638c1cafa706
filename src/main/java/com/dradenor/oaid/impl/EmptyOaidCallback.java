/*
 * An OAID callback whose onComplete ignores the result it receives.
 */
package com.dradenor.oaid.impl;

import androidx.annotation.NonNull;

import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidResult;

public class EmptyOaidCallback implements OaidCallack {
    @Override
    public void onComplete(@NonNull OaidResult result) {

    }
}
