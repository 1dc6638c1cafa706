/*
 * Runs a returning user's launch. It points the online API host at a local backend over plain
 * HTTP, marks privacy consent and the guide as done, and runs the app's init. It then launches
 * SplashActivity and expects the next activity it starts on its own to be IndexActivity.
 */
package com.bridania.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.bridania.atp.activity.SplashActivity;
import com.bridania.atp.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppContext;
import app.config.server.AppPreferences;
import app.network2.ApiConfig;
import backend.LocalBackend;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.utils.PermissionRequester;
import com.dradenor.lib.LibPreference;

/** A later start: consent given and guide seen, Splash goes home once the launch config and its animation are done. */
@RunWith(RobolectricTestRunner.class)
public class LaterStartTest {

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        ApiConfig.Environment2.ONLINE.host = LocalBackend.start().baseUrl();
        PreferenceUtils.setBoolean(LibPreference.HTTPS, false);
        // Both flags are set before init and before Splash starts, so both see a returning user's
        // state from the beginning.
        PermissionRequester.INSTANCE.setPrivacyAgreed(true);
        AppPreferences.INSTANCE.setHadGuide(true);
        AppContext.getInstance().startInitIfAllowed();
        Activity splash = StartApp.launch(SplashActivity.class, null);
        // waitForNext gives null when nothing was started, and the assertNotNull message names
        // that case.
        Intent next = StartApp.waitForNext(splash.getApplication(), splash);
        assertNotNull("splash goes on by itself", next);
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
