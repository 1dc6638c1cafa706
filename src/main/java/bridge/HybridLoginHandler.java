package bridge;

import android.app.Activity;

import org.json.JSONObject;

/**
 * The host's login hook for hybrid pages: the login state, a login the page asks for, and a login
 * change the page reports.
 */
public interface HybridLoginHandler {
    void showLoginDialog(Activity activity, String loginSource, int reqCode);

    void login(Activity activity, ExportCallback loginResult);

    boolean isLoggedIn();

    boolean handleLoginChange(Activity activity, boolean success, JSONObject json);
}
