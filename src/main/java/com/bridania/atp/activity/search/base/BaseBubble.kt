/*
 * Holds a bubble's drawing settings, bounds, path, position, text and selection flag, and can
 * cross a Parcel. Only positionX, positionY, text and selected are written and read, in the same
 * order, so every other field of an unparcelled bubble keeps its default.
 */
package com.bridania.atp.activity.search.base

import android.graphics.Path
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

open class BaseBubble() : Parcelable{
    var colorIndex: Int = 0

    var radius = 0f

    var textSize = 0f

    var strokeWidth = 0f

    var paddingLeft = 0f

    var paddingTop = 0f

    var shapeId = 0

    var bounds = RectF()

    var path = Path()

    var text = ""

    var positionX = 0f

    var positionY = 0f

    var selected = false

    /**
     * Reads in the exact order writeToParcel writes. A null text becomes an empty string, and any
     * nonzero byte means selected.
     */
    constructor(parcel: Parcel) : this() {
        positionX = parcel.readFloat()
        positionY = parcel.readFloat()
        text = parcel.readString() ?: ""
        selected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(positionX)
        dest.writeFloat(positionY)
        dest.writeString(text)
        dest.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseBubble> {
            override fun createFromParcel(parcel: Parcel): BaseBubble = BaseBubble(parcel)
            override fun newArray(size: Int): Array<BaseBubble?> = arrayOfNulls(size)
        }
    }
}
