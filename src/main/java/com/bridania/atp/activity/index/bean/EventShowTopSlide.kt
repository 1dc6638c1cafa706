/*
 * A field-less marker type; @Keep stops shrinking from removing or renaming it.
 */
package com.bridania.atp.activity.index.bean

import androidx.annotation.Keep

@Keep
class EventShowTopSlide
