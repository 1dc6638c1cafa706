/*
 * Network helpers for the antispam flow; postAntispam sends the package name through a synchronous
 * request and returns the parsed PlutoAntispam.
 */
package com.syronix.baseutil;

import androidx.annotation.Nullable;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.PlutoAntispam;

import java.util.concurrent.ExecutionException;

public abstract class AntispamNet {

    public static String getStubKey() {
        return "";
    }

    /**
     * 阻塞
     */
    @Nullable
    public static PlutoAntispam postAntispam(String packageName) throws ExecutionException, InterruptedException {
        // Nothing is caught here, so the declared checked exceptions reach the caller.
        PlutoAntispam pluto = Net.postSync(PlutoAntispam.Input.buildInput(packageName), PlutoAntispam.class);
        return pluto;
    }
}
