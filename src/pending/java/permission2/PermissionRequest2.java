/*
 * Builds permission requests around a PermissionHelper target. The static initializer chooses the
 * shared factory by API level and sets the dispatcher once per class load.
 */
package permission2;

import android.os.Build;

import androidx.annotation.NonNull;

import app.picker.callback.PickerDialogCallback;
import app.listener.DataEventListener;
import app.listener.ViewEventListener;
import permission.PermissionHelper;
import permission3.PermissionTaskRunner;

public class PermissionRequest2 {

    @NonNull
    public static PermissionFactory factory;
    @NonNull
    public static final PermissionDispatcher dispatcher;

    static {
        // API 26 and above gets a DataEventListener; older devices get a ViewEventListener.
        if (Build.VERSION.SDK_INT >= 26) {
            factory = new DataEventListener();
        } else {
            factory = new ViewEventListener();
        }
        dispatcher = new PickerDialogCallback();
    }

    @NonNull
    public PermissionHelper target;

    public PermissionRequest2(@NonNull PermissionHelper target) {
        this.target = target;
    }

    @NonNull
    public PermissionTaskRunner toCallback() {
        // Each call returns a new PermissionTaskRunner bound to the same target.
        return new PermissionTaskRunner(target);
    }

    public interface PermissionDispatcher {
    }

    public interface PermissionFactory {
    }

}
