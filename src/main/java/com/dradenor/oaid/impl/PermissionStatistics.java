/*
 * Sends one OAID_PERMISSION statistics event for each step of the OAID permission flow. The step's
 * enum name goes under "step", and the SDK's three state flags can be added as text.
 */
package com.dradenor.oaid.impl;

import com.dradenor.nlog.statistics.Statistics;

/** Dots of the OAID permission flow, one per step. */
class PermissionStatistics {

    /**
     * Renaming a constant changes the value that is sent, because name() is what gets reported.
     */
    enum PermissionStep {
        OAID_REQUEST_FIRST,
        OAID_REQUEST_FINAL,
        EXP_NO_CONTENT_TITLE,
        EXP_HOST_ACTIVITY_NULL,
        START_SHOW_PERMISSION_DIALOG,
        CONFIRM_DIALOG,
        CANCEL_DIALOG,
        REQUEST_PERMISSION,
        PERMISSION_CALLBACK_NOT_INVOKE,
        PERMISSION_ASK_AGAIN,
        PERMISSION_DENY,
        PERMISSION_GRANTED,
        OAID_INVOKE_FINISH
    }

    static void log(PermissionStep step) {
        Statistics.onNlogStatEvent("OAID_PERMISSION", "step", step.name());
    }

    /**
     * Sends the same event as log, plus three flags as text, for example limited=false,
     * supported=true, supportRequest=true.
     */
    static void logWithState(PermissionStep step, boolean isLimited, boolean isSupported, boolean isSupportRequestPermission) {
        Statistics.onNlogStatEvent("OAID_PERMISSION", "step", step.name(),
                "limited", String.valueOf(isLimited),
                "supported", String.valueOf(isSupported),
                "supportRequest", String.valueOf(isSupportRequestPermission));
    }
}
