/*
 * Carries the bridge message string that ChatRemoveActionFragment posts on each tap.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import androidx.annotation.Keep

@Keep
class EventNotifyRemoveAction(val content: String)
