package bus;

import androidx.fragment.app.Fragment;

/**
 * Shows or hides a fragment in place (a fragment transaction on its own manager). A fragment that
 * is not added is left alone.
 */
public final class ViewBusManager {

    private ViewBusManager() {
    }

    public static void showFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void hideFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.getParentFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
