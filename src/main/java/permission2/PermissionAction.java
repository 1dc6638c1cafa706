package permission2;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Invoked with a non-null context, request data and related task.
 */
public interface PermissionAction<T> {
    void invoke(@NonNull Context context, @NonNull T actionData, @NonNull PermissionTask task);
}
