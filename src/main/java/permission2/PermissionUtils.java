package permission2;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dradenor.permission.ISubProcessPermissionCheckCallback;

import java.io.File;
import java.util.List;

import com.yanzhenjie.permission.Boot;
import com.yanzhenjie.permission.checker.PermissionChecker;
import com.yanzhenjie.permission.checker.StandardChecker;
import com.yanzhenjie.permission.source.ContextSource;
import com.yanzhenjie.permission.source.FragmentSource;
import com.yanzhenjie.permission.source.Source;
import com.yanzhenjie.permission.source.XFragmentSource;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * Shared checker that every allGranted* method uses. hasDeniedList and hasDeniedArray shadow
     * this name with their Source parameter.
     */
    public static final PermissionChecker helper = new StandardChecker();

    /**
     * Public and static, so any code may assign it. getCallback returns whatever was last set,
     * possibly null.
     */
    public static ISubProcessPermissionCheckCallback callback;

    @NonNull
    public static Uri getFileUri(@NonNull Fragment fragment, @NonNull File file) {
        // getActivity() is null when the fragment is not attached.
        return getFileUriForContext(fragment.getActivity(), file);
    }

    @NonNull
    public static Uri getFileUriForContext(@NonNull Context context, @NonNull File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
        }
    }

    @NonNull
    public static Uri getFileUriFromFragment(@NonNull androidx.fragment.app.Fragment fragment, @NonNull File file) {
        return getFileUriForContext(fragment.getContext(), file);
    }

    @Nullable
    public static ISubProcessPermissionCheckCallback getCallback() {
        return callback;
    }

    public static boolean allGranted(@NonNull Context context, @NonNull String... permissions) {
        return helper.hasPermission(context, permissions);
    }

    /**
     * Stops at the first group that lacks a grant. An empty set of groups returns true.
     */
    public static boolean allGrantedGroups(@NonNull Context context, @NonNull String[]... permissionGroups) {
        for (String[] permissions : permissionGroups) {
            if (!helper.hasPermission(context, permissions)) {
                return false;
            }
        }
        return true;
    }

    public static boolean allGrantedFragment(@NonNull Fragment fragment, @NonNull String... permissions) {
        return allGranted(fragment.getActivity(), permissions);
    }

    public static boolean allGrantedGroupsFragment(@NonNull Fragment fragment, @NonNull String[]... permissions) {
        return allGrantedGroups(fragment.getActivity(), permissions);
    }

    public static boolean allGrantedSupportFragment(@NonNull androidx.fragment.app.Fragment fragment, @NonNull String... permissions) {
        return allGranted(fragment.getContext(), permissions);
    }

    public static boolean allGrantedGroupsSupportFragment(@NonNull androidx.fragment.app.Fragment fragment, @NonNull String[]... permissions) {
        return allGrantedGroups(fragment.getContext(), permissions);
    }

    public static boolean hasDeniedSupportFragmentArray(@NonNull androidx.fragment.app.Fragment fragment, String... permissions) {
        // Wrapping the AndroidX fragment in XFragmentSource makes the rationale query go through
        // that fragment.
        return hasDeniedArray(new XFragmentSource(fragment), permissions);
    }

    public static boolean hasDeniedContextList(@NonNull Context context, @NonNull List<String> permissions) {
        return hasDeniedList(new ContextSource(context), permissions);
    }

    public static boolean hasDeniedContextArray(@NonNull Context context, String... permissions) {
        return hasDeniedArray(new ContextSource(context), permissions);
    }

    public static boolean hasDeniedFragmentList(@NonNull Fragment fragment, @NonNull List<String> permissions) {
        return hasDeniedList(new FragmentSource(fragment), permissions);
    }

    public static boolean hasDeniedFragmentArray(@NonNull Fragment fragment, String... permissions) {
        return hasDeniedArray(new FragmentSource(fragment), permissions);
    }

    public static boolean hasDeniedSupportFragmentList(@NonNull androidx.fragment.app.Fragment fragment, @NonNull List<String> permissions) {
        return hasDeniedList(new XFragmentSource(fragment), permissions);
    }

    // True as soon as one permission no longer shows a rationale.
    public static boolean hasDeniedList(@NonNull Source helper, @NonNull List<String> permissions) {
        // The helper parameter shadows the static field, so the Source passed in is
        // asked here; an empty list yields false.
        for (String permission : permissions) {
            if (!helper.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    /**
     * Same rule as hasDeniedList: a permission whose rationale is not shown counts as denied. That
     * covers one never asked for as well as one refused with "don't ask again". No permissions
     * yields false.
     */
    public static boolean hasDeniedArray(@NonNull Source helper, String... permissions) {
        for (String permission : permissions) {
            if (!helper.isShowRationalePermission(permission)) return true;
        }
        return false;
    }

    @NonNull
    public static Boot createRequest(@NonNull Context context) {
        return new Boot(new ContextSource(context));
    }

    @NonNull
    public static Boot createSupportRequest(@NonNull androidx.fragment.app.Fragment fragment) {
        return new Boot(new XFragmentSource(fragment));
    }

}
