/*
 * Ad object told when the user clicks the VIP ad-free option on a splash.
 */
package com.homework.fastad.splash;

import app.lifecycle.AdObject;

public interface SplashVipListener extends AdObject {
    void onVipAdFreeClick();
}
