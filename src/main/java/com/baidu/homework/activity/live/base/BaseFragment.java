package com.baidu.homework.activity.live.base;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's plain (non-hybrid) fragments.
 */
public class BaseFragment extends Fragment {
}
