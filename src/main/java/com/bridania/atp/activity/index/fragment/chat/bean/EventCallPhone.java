/*
 * A marker type with no fields, so only its class carries meaning.
 */
package com.bridania.atp.activity.index.fragment.chat.bean;

import androidx.annotation.Keep;

@Keep
public final class EventCallPhone {
}
