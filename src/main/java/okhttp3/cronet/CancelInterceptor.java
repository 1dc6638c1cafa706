/*
 * Lets a call be stopped by flag. cancel() sets the volatile flag once and notifies listeners, and
 * any later intercept throws an IOException instead of proceeding.
 */
package okhttp3.cronet;

import java.io.IOException;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Response;

public final class CancelInterceptor extends EventDispatcher implements Interceptor {
    public volatile boolean canceled = false;

    public void cancel() {
        // A repeat call on an already-canceled instance returns without notifying again.
        if (canceled) return;
        canceled = true;

        notifyListeners(canceled);
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        return chain.proceed(chain.request());
    }
}
