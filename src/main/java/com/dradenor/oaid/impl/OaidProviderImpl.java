/*
 * Asks the MSA SDK for the advertising ids. The result is passed to the callback exactly once,
 * through the UI executor. Two routes can try to deliver: the SDK's listener, and the check of the
 * init code that InitSdk returns. A shared flag lets only the first of them through. A failed or
 * refused init produces an empty RealOaidResult.
 */
package com.dradenor.oaid.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.InfoCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidResult;

import java.util.concurrent.atomic.AtomicBoolean;

import executor.TaskExecutor;

/**
 * One query of the MSA OAID SDK. The ids, or an empty result when the SDK can't answer, reach the
 * callback once, on the UI executor.
 */
class OaidProviderImpl {
    private final TaskExecutor mUiTaskExecutor;

    OaidProviderImpl(TaskExecutor uiTaskExecutor) {
        this.mUiTaskExecutor = uiTaskExecutor;
    }

    void request(Context context, @NonNull OaidCallack callback) {
        // Created fresh for each request, so separate requests never block one another's delivery.
        AtomicBoolean delivered = new AtomicBoolean(false);
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, supplier -> {
                // A null supplier gives the empty result, in the same way a refused init does.
                OaidResult result = supplier == null ? new RealOaidResult()
                        : new RealOaidResult(supplier.isSupported(), supplier.isLimited(),
                        supplier.isSupportRequestOAIDPermission(), supplier.getAAID(), supplier.getOAID(), supplier.getVAID());
                deliver(delivered, callback, result);
            });
        } catch (Throwable t) {
            CrashUtil.crash(t);
            // The value -1 matches neither accepted code, so an SDK that throws still ends in an
            // empty result.
            code = -1;
        }
        // For any code other than OK or DELAY, the empty result is delivered here. For those two
        // codes, delivery is left to the listener.
        if (code != InfoCode.INIT_INFO_RESULT_OK && code != InfoCode.INIT_INFO_RESULT_DELAY) {
            deliver(delivered, callback, new RealOaidResult());
        }
    }

    private void deliver(AtomicBoolean delivered, OaidCallack callback, OaidResult result) {
        if (delivered.compareAndSet(false, true)) {
            // The callback runs on the UI executor, not on the thread that won the flag.
            mUiTaskExecutor.execute(() -> callback.onComplete(result));
        }
    }
}
