/*
 * Chooses the launch reporter: first-created-activity counting when firstOnCreate is true,
 * otherwise annotated main-page counting.
 */
package com.dradenor.doraemon.tracker.lifecycle

import android.content.Context

class LaunchDotReportFactory {

    companion object {
        fun createLUDotReporter(ctx: Context, firstOnCreate: Boolean): LUDotReporter {
            return if (firstOnCreate) {
                FirstActivityOnCreateReport(ctx)
            } else {
                AppMainReport(ctx)
            }
        }
    }

}
