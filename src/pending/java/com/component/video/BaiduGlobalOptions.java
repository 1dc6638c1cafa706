/*
 * Supplies global options to the player core through k2.c_2. The client id comes from IDManager,
 * or the fixed "baidumobadscuid" when that id is empty. Every other option returns zero, false or
 * null.
 */
package com.component.video;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.container.util.IDManager;

public class BaiduGlobalOptions implements k2.c_2 {
    /**
     * PlayerCoreInstaller.initCore uses the same fallback id, so both paths pass the same value.
     */
    public static final String DEFAULT_CLIENT_ID = "baidumobadscuid";

    private Context context;

    public BaiduGlobalOptions(Context context) {
        this.context = context;
    }

    @NonNull
    public String getClientId() {
        // The id is looked up again on each call and not cached.
        String clientId = IDManager.getInstance().a(context);
        if (TextUtils.isEmpty(clientId)) {
            clientId = DEFAULT_CLIENT_ID;
        }

        return clientId;
    }

    public boolean isPlaySession() {
        return false;
    }

    @Nullable
    public String getAllSid() {
        return null;
    }

    public int getPcdnType() {
        return 0;
    }

    public int getCrashPadInstallType() {
        return 0;
    }

    @Override
    public int getCyberLogLevel() {
        return 0;
    }

    @Nullable
    public String getDownloadCoreServer() {
        return null;
    }
}
