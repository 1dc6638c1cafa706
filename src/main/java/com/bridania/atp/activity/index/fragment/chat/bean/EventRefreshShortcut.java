/*
 * A marker type with no fields, so instances differ only by class, never by state.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventRefreshShortcut {
}
