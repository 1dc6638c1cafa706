/*
 * Contract for a splash ad strategy: load and show per CodePos, handle close, plus AdListener
 * callbacks.
 */
package com.homework.fastad.splash;

import com.homework.alrato.model.CodePos;

import app.lifecycle.AdListener;

public interface AdLoadStrategy extends AdListener {
    void onClose();

    void showAd(CodePos codePos);

    void loadAd(CodePos codePos);
}
