package com.dradenor.oaid;

public interface OaidRequestClient {

    /**
     * Passed to permissionStepNext so an intercepting client can later continue or abort.
     */
    interface PermissionRequest {
        void resume();
        void cancel();
    }

    /**
     * Get oaid when getOaid failed fully
     * <p><b>return true to intercept default OAID complete pipeline.</b></p>
     * @return true interrupt pipeline to allow user action
     */

    boolean permissionStepNext(PermissionRequest request);

    void onPermissionCompleted();
}
