package com.homework.alrato.util;

/** Receives the client bidding token an ad network SDK builds (null when it gives none). */
public interface BiddingTokenCallback {
    void onToken(String token);
}
