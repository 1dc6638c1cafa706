/*
 * Static click hooks for dialog buttons, adapter-view items and plain views; every body is empty,
 * so calling any of them does nothing.
 */
package com.dradenor.doraemon.tracker;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public class ZybTrackerEvent {

    private static final String TAG = "ZybTrackerEvent";

    public static void onClick(Object o, DialogInterface dialogInterface, int which) {
    }

    public static void onItemClick(Object o, AdapterView adapterView, View view, int position, long id) {
    }

    public static void onClick(View view) {
    }
}
