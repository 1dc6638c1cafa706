package com.dradenor.oaid.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dradenor.oaid.OaidInitializer;

import executor.TaskExecutor;

/**
 * Sets up the MSA OAID SDK once per process with the stored certificate, on the task executor (or,
 * after loadSoOnUIThread, on the UI thread, where the SDK loads its native library).
 */
public class OaidInitializerImpl implements OaidInitializer {
    static volatile boolean sLoadSoOnUI = false;
    private static volatile boolean sMSAInit = false;
    private static volatile boolean sDisabled = false;

    private final TaskExecutor mTaskExecutor;

    public OaidInitializerImpl(TaskExecutor taskExecutor) {
        this.mTaskExecutor = taskExecutor;
    }

    @Override
    public void init(final Application application, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        if (sLoadSoOnUI) {
            new Handler(Looper.getMainLooper()).post(() -> initImpl(application, CertificateSpUtil.readOaidCert(application)));
            return;
        }
        mTaskExecutor.execute(() -> initImpl(application, CertificateSpUtil.readOaidCert(application)));
    }

    @Override
    public void disable(boolean disable) {
        sDisabled = disable;
    }

    @Override
    public void loadSoOnUIThread() {
        sLoadSoOnUI = true;
    }

    /** Hands the certificate to the SDK; a disabled or already set up SDK is left as it is. */
    static synchronized void initImpl(Context context, String cert) {
        if (sMSAInit || sDisabled) {
            return;
        }
        try {
            sMSAInit = MdidSdkHelper.InitCert(context, cert);
        } catch (Throwable t) {
            CrashUtil.crash(t);
        }
    }

    static boolean isMSAInit() {
        return sMSAInit;
    }
}
