/*
 * Gives out one shared OaidProviderProxy, built on the main executor and a task executor named
 * "OaidProvider", and initializers that reuse that same task executor. Initialization state is
 * delegated to OaidInitializerImpl and certificate saving to CertificateSpUtil.
 */
package com.dradenor.oaid.impl;

import androidx.annotation.NonNull;

import com.dradenor.oaid.OaidInitializer;
import com.dradenor.oaid.OaidProvider;

import executor.ExecutorFactory;
import executor.TaskExecutor;

public class OaidProviderFactory {

    public static class Holder {
        private final static TaskExecutor taskExecutor = ExecutorFactory.create("OaidProvider");
        private final static OaidProviderProxy sProvider = new OaidProviderProxy(ExecutorFactory.getMain(), taskExecutor);

        private Holder() {}
    }


    public static OaidProvider getOaidProvider(){
        return Holder.sProvider;
    }

    public static OaidInitializer getOaidInitializer() {
        // Creates a new initializer on each call. Touching Holder here also builds the shared
        // proxy.
        return new OaidInitializerImpl(Holder.taskExecutor);
    }

    public static boolean isOAidInited() {
        return OaidInitializerImpl.isMSAInit();
    }

    /**
     * 设置 MSA 访问证书
     *
     * @param certContent 证书内容
     */
    public static void setMsaCert(@NonNull String certContent) {
        CertificateSpUtil.saveCertToSp(certContent);
    }

}
