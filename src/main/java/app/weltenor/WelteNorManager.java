package app.weltenor;

import android.content.Context;

import app.net.config.AppContextHolder;
import weltenor.DidReadyCallback;
import weltenor.DidRecorder;

/**
 * Holds the device id (did) that DidRecorder keeps. The first getDid() starts the lookup; until it
 * has answered, the did is empty.
 */
public class WelteNorManager implements DidReadyCallback {
    public static final WelteNorManager instance = new WelteNorManager();

    private volatile String did = "";
    private boolean started;

    public String getDid() {
        synchronized (this) {
            if (!started) {
                started = true;
                DidRecorder.getInstance().start(AppContextHolder.getContext(), this);
            }
        }
        return did;
    }

    @Override
    public void onDidReady(Context context, DidData didData) {
        did = didData.getDid();
    }
}
