/*
 * Fluent permission request: name the permissions, set the granted and denied callbacks, then call
 * start.
 */
package permission3;

import com.yanzhenjie.permission.Action;

import java.util.List;

public interface Request2 {
    Request2 permission(String... permissions);

    Request2 onGranted(Action<List<String>> action);

    Request2 onDenied(Action<List<String>> action);

    void start();
}
