package com.syronix.page.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment that is part of a hybrid page container.
 */
public class BaseHybridFragment extends Fragment {

    /** Back was pressed while this fragment shows. */
    public void onBackPressed() {
    }

    /** Hides this fragment in its container. */
    public void hideFragment(int isPre) {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
