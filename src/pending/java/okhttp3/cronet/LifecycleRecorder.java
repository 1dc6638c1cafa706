/*
 * Pauses statistics reporting and network logging while no activity of the app is started, and
 * resumes them when one starts. register attaches lifecycle callbacks to the Application that keep
 * a count of started activities. The first start calls resumeLogging, and the stop that brings the
 * count to zero calls pauseLogging.
 */
package okhttp3.cronet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class LifecycleRecorder {
    
    public void register(Context context) {
        Application app;
        if(context instanceof Application) {
            app = (Application) context;
        } else {
            app = (Application) context.getApplicationContext();
        }
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
            // Started minus stopped activities. Switching activities starts the new one before
            // stopping the old, so the count goes through 2 rather than 0 and no background event
            // fires.
            public int activityCount;

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                activityCount += 1;
                if(activityCount == 1) {
                    onAppForeground(LifecycleRecorder.this);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount -= 1;
                if(activityCount == 0) {
                    onAppBackground(LifecycleRecorder.this);
                }
            }
        });
    }

    public static void onAppForeground(LifecycleRecorder r) {
        r.resumeLogging();
    }

    public static void onAppBackground(LifecycleRecorder r) {
        r.pauseLogging();
    }

    public final void pauseLogging() {
        SucStatReporter.getInstance().pause();
        NetLogger.INSTANCE.onBackground();
    }

    public final void resumeLogging() {
        SucStatReporter.getInstance().resume();
        NetLogger.INSTANCE.onForeground();
    }

}
