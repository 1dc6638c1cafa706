package com.bridania.atp.views.at

import android.text.style.ForegroundColorSpan

/** Colours an "@name " mention in the input and remembers which user it names. */
class AtUserForegroundColorSpan(
    color: Int,
    val userId: String?,
    val userName: String?
) : ForegroundColorSpan(color)
