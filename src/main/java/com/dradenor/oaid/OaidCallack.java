package com.dradenor.oaid;

import androidx.annotation.NonNull;

/**
 * Told once the advertising ids have been looked up.
 */
public interface OaidCallack {
    void onComplete(@NonNull OaidResult result);
}
