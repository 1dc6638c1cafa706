/*
 * Holds a bubble's geometry, label, index and selection state, and makes it Parcelable. Only
 * centerX, centerY, label and the selected flag are written to and read from a parcel. bounds, the
 * four edges, path and index keep their defaults after unparceling.
 */
package com.homework.searchai.ui.draw.base

import android.graphics.Path
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

open class BaseBubble() : Parcelable {
    var bounds: RectF = RectF()
    var bottom: Float = 0f
    var centerX: Float = 0f
    var centerY: Float = 0f
    var index: Int = 0
    private var isSelected: Boolean = false
    var label: String = ""
    var left: Float = 0f
    var path: Path = Path()
    var right: Float = 0f
    var top: Float = 0f

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        centerX = parcel.readFloat()
        centerY = parcel.readFloat()
        label = parcel.readString().orEmpty()
        // The flag is stored as one byte: 1 for selected, 0 otherwise.
        isSelected = parcel.readByte() != 0.toByte()
    }

    fun isSelected() = isSelected
    fun setSelected(selected: Boolean) {
        isSelected = selected
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(centerX)
        parcel.writeFloat(centerY)
        parcel.writeString(label)
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseBubble> {
        override fun createFromParcel(parcel: Parcel): BaseBubble {
            return BaseBubble(parcel)
        }

        override fun newArray(size: Int): Array<BaseBubble?> {
            return arrayOfNulls(size)
        }
    }

}
