/*
 * Plain holder wrapping one Android Uri, compared by identity.
 */
package com.bridania.atp.activity.index.fragment.chat.bean

import android.net.Uri
import androidx.annotation.Keep

@Keep
class EventOnPushMsg(val uri: Uri)
