/*
 * An empty Fragment subclass with only a no-argument constructor and no lifecycle handling.
 */
package com.bridania.atp.views.com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * fragment，主要用于监听fragment生命周期方法
 */
public class V4ListenerFragment extends Fragment {
    public V4ListenerFragment() {
    }

}
