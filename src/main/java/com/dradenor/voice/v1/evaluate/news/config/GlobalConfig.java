package com.dradenor.voice.v1.evaluate.news.config;

import android.content.Context;

/**
 * App-wide voice settings handed to EvaluateManager.init: where the cloud config is fetched from
 * and which transport the uploads use.
 */
public class GlobalConfig {
    public Context context;
    public String cuid;
    /**
     * URL of the cloud config JSON (CloudConfig) that EvaluateManager.download fetches.
     */
    public String config_url;
    public boolean useCronetHttp = false;
    public boolean useCronetWebSocket = false;

    public GlobalConfig(Context context) {
        this.context = context;
    }
}
