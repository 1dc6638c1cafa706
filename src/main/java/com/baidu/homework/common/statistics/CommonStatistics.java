/*
 * Routes analytics calls through one shared static InternalMap delegate. Until setDelegate
 * receives a non-null value, every event and page call does nothing and isEnabled returns false.
 */
package com.baidu.homework.common.statistics;

import androidx.fragment.app.Fragment;

import analytics.InternalMap;

public class CommonStatistics {

    /**
     * The field is public, so it can be replaced without setDelegate. Assigning null turns all
     * forwarding off.
     */
    public static InternalMap delegate;

    public static boolean isEnabled() {
        return delegate != null ? delegate.isEnabled() : false;
    }

    public static void setDelegate(InternalMap internalMap) {
        delegate = internalMap;
    }

    public static void onEvent(String id) {
        if (delegate != null) {
            delegate.onEvent(id);
        }
    }

    /**
     * The varargs reach the delegate as a single String array. Calling with no extra args passes
     * an empty array.
     */
    public static void onEventWithArgs(String id, String... args) {
        if (delegate != null) {
            delegate.onEventWithArgs(id, args);
        }
    }

    /**
     * Each onPageStart is expected to be matched by an onPageEnd for the same fragment. Both are
     * skipped when no delegate is set.
     */
    public static void onPageStart(Fragment fragment) {
        if (delegate != null) {
            delegate.onPageStart(fragment);
        }
    }

    public static void onPageEnd(Fragment fragment) {
        if (delegate != null) {
            delegate.onPageEnd(fragment);
        }
    }
}
