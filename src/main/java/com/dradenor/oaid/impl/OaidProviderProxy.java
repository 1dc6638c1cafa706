/*
 * Makes sure the underlying OAID lookup runs only once and hands its result to every caller. The
 * first requestOnUI call moves the state from init to request and starts the lookup, and later
 * callers are queued. Once the lookup is complete, new callers get the cached result immediately.
 * The lookup reads a stored certificate, calls initImpl, then runs an OaidProviderImpl with this
 * proxy as its callback, so the result arrives in onComplete. There the result is either published
 * to all queued callbacks, or, if permission is needed and preRequestPermission attached a
 * PermissionHelper, handed to that helper, which publishes later through updateOaidResult.
 * preRequestPermission only acts while still in the init state, so it must come before any
 * request.
 */
package com.dradenor.oaid.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dradenor.base.ObserverList;
import com.dradenor.log.SLog;
import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidProvider;
import com.dradenor.oaid.OaidRequestClient;
import com.dradenor.oaid.OaidResult;

import executor.TaskExecutor;

import app.net.config.AppContextHolder;

/**
 * Oaid dependency injection proxy
 * <p>
 * 代理为了逻辑控制
 */

public class OaidProviderProxy implements OaidProvider, OaidCallack {

    private static final String TAG = "OaidProviderProxy";
    /**
     * States only move forward: STATE_INIT to STATE_REQUEST on the first requestOnUI, then
     * STATE_COMPLETE in notifyResult; nothing resets them, so the result stays cached for the
     * proxy's lifetime.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REQUEST = 1;
    private static final int STATE_COMPLETE = 2;

    /**
     * Callbacks waiting while the state is STATE_REQUEST; emptied after every notifyResult.
     */
    private final ObserverList<OaidCallack> mObserverList = new ObserverList<>();
    private int mRequestState = STATE_INIT;
    private OaidResult mOaidResult;
    /**
     * Set only by preRequestPermission; while non-null it enables the permission path in
     * onComplete, and it is dropped once a result is published.
     */
    private PermissionHelper helper;

    private final TaskExecutor mUiTaskExecutor, mTaskExecutor;

    public OaidProviderProxy(TaskExecutor uiTaskExecutor, TaskExecutor taskExecutor) {
        this.mUiTaskExecutor = uiTaskExecutor;
        this.mTaskExecutor = taskExecutor;
    }

    private void doRequestImpl(final Context context) {
        if (OaidInitializerImpl.sLoadSoOnUI) {
            doRequestImplOpt1(context);
            return;
        }

        mTaskExecutor.execute(() -> {
            String cert = CertificateSpUtil.readOaidCert(context);
            OaidInitializerImpl.initImpl(context, cert);
            new OaidProviderImpl(mUiTaskExecutor).request(context, this);
        });
    }

    /**
     * The nesting fixes the order: the certificate is read on the worker, initImpl runs on the UI
     * executor, then the lookup goes back to the worker.
     */
    private void doRequestImplOpt1(final Context context) {
        mTaskExecutor.execute(() -> {
            String cert = CertificateSpUtil.readOaidCert(context);
            mUiTaskExecutor.execute(() -> {
                OaidInitializerImpl.initImpl(context, cert);
                mTaskExecutor.execute(() -> new OaidProviderImpl(mUiTaskExecutor).request(context, this));
            });
        });
    }

    /**
     * 结果受限且支持申请 oaid 权限，并且已通过 preRequestPermission 设置了权限辅助类时，需要申请权限。
     */
    private boolean needRequestPermission(OaidResult oaidResult) {
        // All four must hold; a supported, limited, permission-capable result with no helper goes
        // straight to notifyResult.
        return helper != null
                && oaidResult.isSupported()
                && oaidResult.isLimited()
                && oaidResult.isSupportRequestOAIDPermission();
    }

    private void notifyResult(@NonNull OaidResult oaidResult) {
        // Result is stored before the state flips to complete, so a later requestOnUI never sees
        // COMPLETE with a null result.
        mOaidResult = oaidResult;
        mRequestState = STATE_COMPLETE;
        for (OaidCallack cb : mObserverList)
            cb.onComplete(mOaidResult);
        // Clearing prevents a second notify from reaching the same callbacks again.
        mObserverList.clear();
    }

    private void requestOnUI(Context context, @NonNull OaidCallack callback) {
        if (mRequestState == STATE_COMPLETE) {
            callback.onComplete(mOaidResult);
            return;
        }
        mObserverList.addObserver(callback);
        // Only the first caller starts the lookup; in STATE_REQUEST a caller is only queued.
        if (mRequestState == STATE_INIT) {
            mRequestState = STATE_REQUEST;
            doRequestImpl(context);
        }
    }


    @Override
    public void setClient(OaidRequestClient client) {

    }

    /**
     * @param result 通过 {@linkplain OaidResult} 拿获取到的标识
     */
    @Override
    public void onComplete(@NonNull OaidResult result) {
        // When permission is needed, nothing is published here: queued callbacks keep waiting
        // until PermissionHelper calls updateOaidResult.
        if (!needRequestPermission(result)) {
            helper = null;
            notifyResult(result);
        } else {
            PermissionStatistics.log(PermissionStatistics.PermissionStep.OAID_REQUEST_FIRST);
            helper.startRequestPermission();
        }
    }

    @Override
    public void preRequestPermission(Activity activity, String title, String permissionDesc) {
        if (activity == null) {
            SLog.d(TAG, "activity is null");
            return;
        }
        // 0 is STATE_INIT; once any request has started, a helper can no longer be attached.
        if (mRequestState != 0) {
            SLog.d(TAG, "MAKE preRequestPermission INVOKED FIRST!!");
            if (AppContextHolder.isDebug()) {
                Toast.makeText(activity, "must invoke preRequestPermission firstly", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        helper = new PermissionHelper(activity, title, permissionDesc, this, mUiTaskExecutor);
        SLog.d(TAG, "start request oaid permission state");
        // Starts the lookup with a no-op callback so the permission flow can begin before any real
        // caller asks.
        requestOnUI(activity.getApplicationContext(), new EmptyOaidCallback());
    }

    /**
     * @param context  context
     * @param callback OAID真实返回值
     */
    @Override
    public void request(final Context context, @NonNull final OaidCallack callback) {
        // Hops onto the UI executor before touching the state and observer list.
        mUiTaskExecutor.execute(() -> requestOnUI(context, callback));
    }


    /**
     * Publishes straight through notifyResult, bypassing needRequestPermission, so whatever
     * PermissionHelper passes becomes the cached final result.
     */
    public void updateOaidResult(OaidResult oaidResult) {
        notifyResult(oaidResult);
        PermissionStatistics.log(PermissionStatistics.PermissionStep.OAID_REQUEST_FINAL);
        //清空引用
        helper = null;
    }

}
