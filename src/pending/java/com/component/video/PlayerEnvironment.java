/*
 * Environment object for the player core through k2.e_2. It returns the context as given and a new
 * BaiduGlobalOptions for global options. All other hooks return null: process name, statistics,
 * play server, device info, message handler, play config, A/B test and online log.
 */
package com.component.video;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import k2.i_2;
import k2.j_2;

public class PlayerEnvironment implements k2.e_2 {

    private Context context;

    public PlayerEnvironment(Context context) {
        this.context = context;
    }

    @Override
    public Context getAppContext() {
        // Unlike PlayerOptions, this returns the context as given, not its application context.
        return context;
    }

    @Override
    public String getProcessName() {
        return null;
    }

    @Override
    @Nullable
    public j_2 getCyberStatistic() {
        return null;
    }

    @Override
    @Nullable
    public i_2 getCyberPlayServer() {
        return null;
    }

    @Override
    @Nullable
    public k2.b_2 getCyberDeviceInfo() {
        return null;
    }

    @Override
    @Nullable
    public k2.f getCyberMsgHandler() {
        return null;
    }

    @Override
    @Nullable
    public k2.h_2 getCyberPlayConfig() {
        return null;
    }

    @Override
    @Nullable
    public k2.d_2 getAbTestInterface() {
        return null;
    }

    @Override
    @NonNull
    public k2.c_2 getCyberGlobalOptions() {
        // Returns a new instance on each call, and each instance reads the client id when asked.
        return new BaiduGlobalOptions(context);
    }

    @Nullable
    @Override
    public k2.g_2 getCyberOnlineLog() {
        return null;
    }
}
