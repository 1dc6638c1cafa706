/*
 * Holds a word bubble's drawing path, bounds, position, index, selection flag and rotation. Only
 * x, y, word and isSelected are written to a Parcel, so every other field comes back at its
 * default after unparceling.
 */
package com.brivolix.framework.view.bubble

import android.graphics.Path
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

open class BaseBubble :Parcelable{
    @JvmField
    var pathRectF: RectF  = RectF()
    @JvmField
    var path: Path = Path()
    @JvmField
    var index:Int = 0
    /**
     * 气泡上单词
     */
    @JvmField
    var word:String = ""
    @JvmField
    var pathLeft = 0f
    @JvmField
    var pathRight = 0f
    @JvmField
    var pathTop = 0f
    @JvmField
    var pathBottom = 0f
    @JvmField
    var x = 0f
    @JvmField
    var y = 0f

    var isSelected = false
    @JvmField
    var rote = 0

    constructor()

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so any change to one
     * method needs the same change in the other.
     */
    constructor(parcel: Parcel) : this() {
        x = parcel.readFloat()
        y = parcel.readFloat()
        // A null string from the parcel becomes an empty word.
        word = parcel.readString() ?: ""
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeString(word)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseBubble> = object : Parcelable.Creator<BaseBubble> {
            // Always builds a plain BaseBubble, so a parceled subclass instance comes back as the
            // base type.
            override fun createFromParcel(parcel: Parcel): BaseBubble {
                return BaseBubble(parcel)
            }

            override fun newArray(size: Int): Array<BaseBubble?> {
                return arrayOfNulls(size)
            }
        }
    }


}
