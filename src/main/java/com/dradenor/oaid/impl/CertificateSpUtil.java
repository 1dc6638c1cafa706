package com.dradenor.oaid.impl;

import android.content.Context;

import app.net.config.AppContextHolder;

/** The MSA access certificate (setMsaCert), kept in the app's preferences. */
class CertificateSpUtil {
    private static final String SP_NAME = "oaid_cert";
    private static final String KEY_CERT = "cert";

    static void saveCertToSp(String certContent) {
        AppContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_CERT, certContent).apply();
    }

    /** The stored certificate; empty if none was set. */
    static String readOaidCert(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_CERT, "");
    }
}
