/*
 * Runs a runtime permission request and reports the result through the granted and denied
 * callbacks. start finds which requested permissions are missing; if none are, it reports granted
 * at once. Otherwise it passes those needing a rationale to rationaleAction, which by default
 * calls execute straight away, or it calls execute directly. execute opens a permission activity
 * with this object as the callback. When that activity calls a(), all permissions are checked
 * again 100 ms later, and either onGranted or onDenied fires.
 */
package permission3;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.PermissionActivity;
import com.dradenor.permission.PermissionProcessRequireActivity;
import com.dradenor.permission.PermissionRequireActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import checker.AdLoadStrategy;
import checker.AdUtils;
import permission.PermissionHelper;
import permission2.PermissionAction;
import permission2.PermissionTask;
import thread.MainHandler;

public class RequestImpl implements Request2, PermissionTask, PermissionActivity.a_2 {
    /**
     * Static, so every request shares one main-thread handler and one permission checker.
     */
    public static final MainHandler mainHandler = new MainHandler();
    public static final AdLoadStrategy permissionChecker = new AdUtils();
    public Action<List<String>> deniedAction;
    public String[] deniedPermissions;
    public Action<List<String>> grantedAction;
    public String[] permissions;
    public PermissionHelper source;
    /**
     * By default no rationale is shown; the flow goes straight on to the system request.
     */
    public PermissionAction<List<String>> rationaleAction = new PermissionAction<List<String>>() {
        @Override
        public void invoke(Context context, List<String> list, PermissionTask permissionTask) {
            permissionTask.execute();
        }
    };

    public RequestImpl(PermissionHelper permissionHelper) {
        this.source = permissionHelper;
    }

    public static void runCheck(RequestImpl request) {
        request.checkPermissions();
    }

    /**
     * Each permission is checked on its own, so the result lists each missing one by name and
     * stays empty when all are held.
     */
    public static List<String> getDeniedPermissions(AdLoadStrategy checker, PermissionHelper helper, String... names) {
        ArrayList denied = new ArrayList(1);
        for (String permission : names) {
            if (!checker.hasPermission(helper.getContext(), new String[]{permission})) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static List<String> getPermissionsNeedingRationale(PermissionHelper helper, String... names) {
        ArrayList rationale = new ArrayList(1);
        for (String permission : names) {
            if (helper.shouldShowRationale(permission)) {
                rationale.add(permission);
            }
        }
        return rationale;
    }

    private void notifyDenied(List<String> list) {
        Action<List<String>> action = this.deniedAction;
        if (action != null) {
            action.onAction(list);
        }
    }

    private void notifyGranted() {
        // The granted callback gets the full requested list, not only the permissions that were
        // just allowed.
        if (this.grantedAction != null) {
            List<String> granted = Arrays.asList(this.permissions);
            // If onGranted throws, the error is logged and onDenied gets that same full list, so a
            // denied callback can receive permissions that are actually held.
            try {
                this.grantedAction.onAction(granted);
            } catch (Exception e) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", e);
                Action<List<String>> action = this.deniedAction;
                if (action != null) {
                    action.onAction(granted);
                }
            }
        }
    }

    public final void checkPermissions() {
        // Re-checks every requested permission, not only those found missing in start, so one
        // still missing one leads to onDenied.
        List<String> deniedPermissions = getDeniedPermissions(permissionChecker, this.source, this.permissions);
        if (deniedPermissions.isEmpty()) {
            notifyGranted();
        } else {
            notifyDenied(deniedPermissions);
        }
    }

    @Override
    public void a() {
        // The recheck runs on the main handler after 100 ms, through runCheck, instead of inside
        // this callback.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestImpl.runCheck(RequestImpl.this);
            }
        }, 100L);
    }

    @Override
    public Request2 permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public Request2 onGranted(Action<List<String>> action) {
        this.grantedAction = action;
        return this;
    }

    @Override
    public Request2 onDenied(Action<List<String>> action) {
        this.deniedAction = action;
        return this;
    }

    @Override
    public void execute() {
        // Picks the activity to launch from the helper's context type. Both paths get
        // deniedPermissions as set by start, so execute relies on start having run first.
        if (this.source.getContext() instanceof PermissionRequireActivity) {
            PermissionProcessRequireActivity.requestPermission(this.source.getContext(), this.deniedPermissions, this);
        } else {
            PermissionActivity.b(this.source.getContext(), this.deniedPermissions, this);
        }
    }

    @Override
    public void start() {
        // permission() must be called before start; a null permissions array makes the loop throw.
        List<String> deniedPermissions = getDeniedPermissions(permissionChecker, this.source, this.permissions);
        // Stored in a field because execute, which may run later through rationaleAction, reads it
        // from there.
        this.deniedPermissions = (String[]) deniedPermissions.toArray(new String[deniedPermissions.size()]);
        String[] denied = this.deniedPermissions;
        if (denied.length > 0) {
            List<String> permissionsNeedingRationale = getPermissionsNeedingRationale(this.source, denied);
            if (permissionsNeedingRationale.isEmpty()) {
                execute();
                return;
            } else {
                this.rationaleAction.invoke(this.source.getContext(), permissionsNeedingRationale, this);
                return;
            }
        }
        checkPermissions();
    }
}
