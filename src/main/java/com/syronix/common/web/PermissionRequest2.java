package com.syronix.common.web;

/**
 * A permission request from web content.
 */
public interface PermissionRequest2 {

    /**
     *
     * @return permission list request
     */
    String[] getResources();

    /**
     * call to grant the given permissions.
     *
     */
    void grant(String[] resources);

    /**
     * call this to deny origins permission
     */
    void deny();

}
