package push;

import android.content.Context;
import android.os.Bundle;

/**
 * Receives push extras and a context; startPush stores it in initCallback.
 */
public interface PushInitCallback {
    void onInit(Bundle pushExtra, Context context);
}
