/*
 * A Fragment that passes its onStart, onStop, onDestroyView and onDestroy events to a single
 * FragmentLifecycle listener. Each one calls the superclass first, and onStart and onDestroy also
 * write a log line.
 */
package com.bridania.atp.views.com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import lifecycle.FragmentLifecycle;
import logging.LogUtil;

/**
 * fragment，主要用于监听fragment生命周期方法
 * Fragment的事件分发
 */
public class ListenerFragment extends Fragment {

    /**
     * Null until setListener runs, and each forwarding method checks it, so events before then are
     * dropped.
     */
    public FragmentLifecycle listener;

    public ListenerFragment() {
    }


    /**
     * Replaces any earlier listener, so only the most recent one receives events.
     */
    public void setListener(FragmentLifecycle listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("onDestroy: ");
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.log("onStart: ");
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }
}
