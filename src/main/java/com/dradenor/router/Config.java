/*
 * Holds fixed router settings, made by Builder. useARouter and checkInit start as true, and log
 * and debug start as false. The Builder constructor that takes an Application also stores it in
 * the static field that ARouterServiceFactory reads when that class loads. That builder must
 * therefore be created before ARouterServiceFactory is first used, or the early ARouter init does
 * not run.
 */
package com.dradenor.router;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Config {
    public final boolean mEnableLog;
    public final boolean mDebugMode;
    public final boolean useARouter;
    public final boolean checkInit;
    /**
     * Null when the no-argument Builder constructor was used.
     */
    @Nullable
    final Application mApplication;

    /**
     * One value for the whole process, and each setApplication call replaces it.
     */
    static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApplication(@NonNull Application application) {
        sApplication = application;
    }

    /**
     * Copies the builder's values, so calling builder setters afterwards does not change this
     * Config.
     */
    public Config(Builder builder) {
        mApplication = builder.mApplication;
        mEnableLog = builder.enableLog;
        mDebugMode = builder.debugMode;
        useARouter = builder.useARouter;
        checkInit = builder.checkInit;
    }

    public static class Builder {
        private boolean enableLog;
        private boolean debugMode;
        private boolean useARouter = true;
        private boolean checkInit = true;
        private Application mApplication;

        public Builder() {

        }

        public Builder(@NonNull Application application) {
            mApplication = application;
            Config.setApplication(application);
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder checkInit(boolean checkInit) {
            this.checkInit = checkInit;
            return this;
        }

        public Builder useARouter(boolean value) {
            this.useARouter = value;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
