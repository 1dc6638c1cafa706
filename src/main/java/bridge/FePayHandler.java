package bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * The host's pay hook for hybrid pages: starts a page's payment and takes the activity result the
 * pay app sends back.
 */
public interface FePayHandler {
    void startFePay(Activity activity, FePayRequest payRequest, FePayCallback callback);

    void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
