/*
 * Returns the OaidProvider registered with ServiceFactory. When none is found, it returns a
 * fallback provider that is built fresh on each call.
 */
package com.dradenor.oaid;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dradenor.router.ServiceFactory;

public class OaidHelper {

    @NonNull
    public static OaidProvider getOaidProvider() {
        OaidProvider service = ServiceFactory.getService(OaidProvider.class);
        if (service != null) {
            return service;
        }
        return getDefaultOaidProvider();
    }

    @NonNull
    private static OaidProvider getDefaultOaidProvider() {
        // The fallback completes each request at once, on the calling thread, with an
        // EmptyOaidResult. Its client and permission hooks do nothing.
        return new OaidProvider() {
            @Override
            public void request(Context context, @NonNull OaidCallack callack) {
                callack.onComplete(new EmptyOaidResult());
            }

            @Override
            public void setClient(OaidRequestClient oaidRequestClient) {

            }

            @Override
            public void preRequestPermission(Activity activity, String title, String content) {

            }

        };
    }
}
