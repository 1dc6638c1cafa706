package com.dradenor.approve;

/**
 * Outcome of a phone bind or third-party register: the session it gave, whether the account has a
 * password or was registered before, or the error.
 */
public class JGOauthregisterStatus {
    public boolean success;
    public String zybuss;
    public boolean passwordExist;
    public boolean isRegistered;
    public int errorCode;
    public String errorInfo;
    public String phone;
}
