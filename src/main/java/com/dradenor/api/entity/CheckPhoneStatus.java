/*
 * Mutable holder for a phone-check result: an entry value, login and spam type codes, and a spam
 * URL, all set by the constructor.
 */
package com.dradenor.api.entity;

public class CheckPhoneStatus {
    public long showEntry;
    public int loginType;
    public int spamType;
    public String spamUrl;

    public CheckPhoneStatus(long showEntry, int loginType, int spamType, String spamUrl) {
        this.showEntry = showEntry;
        this.loginType = loginType;
        this.spamType = spamType;
        this.spamUrl = spamUrl;
    }
}
