/*
 * Mutable holder pairing a provider and token with an int show value, all set by the constructor.
 */
package com.dradenor.api.entity;

public class TokenLoginGetTokenStatus {
    public String provider;
    public String token;
    public int show;

    public TokenLoginGetTokenStatus(String aprovider, String atoken, int ashow) {
        this.provider = aprovider;
        this.token = atoken;
        this.show = ashow;
    }
}
