package app.userinfo;

/**
 * Told how a user-info request ended: code 0 with the response text, or the error code and message
 * with no response.
 */
public interface UserinfoResultListener {
    void onResult(int code, String errMsg, String response);
}
