/*
 * Routes a result to WrongBookDetailActivity: onResult casts the incoming object to int[] and
 * passes it, together with the stored activity, to the static onImageInfoResult, while bind
 * delegates to CallbackBinder.
 */
package com.bridania.atp.activity.search.wrongbook;

import com.dradenor.base.Callback;
import com.dradenor.base.CallbackBinder;

public final class DetailResultCallback implements Callback {
    public final WrongBookDetailActivity activity;

    @Override
    public Runnable bind(Object obj) {
        return CallbackBinder.bind(this, obj);
    }

    public DetailResultCallback(WrongBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        WrongBookDetailActivity.onImageInfoResult(this.activity, (int[]) obj);
    }
}
