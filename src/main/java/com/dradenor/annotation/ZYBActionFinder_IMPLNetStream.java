/*
 * Maps action type keys to action class names for WebActionContainer lookups.
 */
package com.dradenor.annotation;

import java.util.HashMap;

public final class ZYBActionFinder_IMPLNetStream implements WebActionContainer.IActionFinder {
    
    /**
     * Static, so shared by every instance; stays empty until a constructor runs.
     */
    private static final HashMap<String, String> annoCaches = new HashMap<>();

    public ZYBActionFinder_IMPLNetStream() {
        annoCaches.put("core_httpStreamRequest", "com.net.action.CoreHttpStreamRequestAction");
        annoCaches.put("core_httpStreamClose", "com.net.action.CoreHttpStreamCloseAction");
    }

    @Override
    public String findAction(String type) {
        // Unknown types give null.
        return annoCaches.get(type);
    }
}
