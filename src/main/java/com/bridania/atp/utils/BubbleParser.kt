/*
 * Turns one JSON group into ManyBubble outlines placed on screen. Each entry of the group's "list"
 * array has a "location" string, which BubbleUtils parses into a quad path. That path is shifted
 * by offsetPF and labelled from the caller's indexSN and the entry's own "index".
 */
package com.bridania.atp.utils

import android.graphics.PointF
import com.bridania.atp.activity.search.whole.ManyBubble
import org.json.JSONObject
import app.search2.BubbleUtils

object BubbleParser {

    fun getIndex(groupObj: JSONObject?): Int {
        // A null group gives -1, and a group without "idx" gives optInt's default of 0.
        return groupObj?.optInt("idx") ?: -1
    }

    fun parseBubbles(
        groupObj: JSONObject?,
        offsetPF: PointF,
        indexSN: Int,
        index: Int
    ): List<ManyBubble> {
        val bubbleArray = groupObj?.optJSONArray("list")
        val bucketCount = bubbleArray?.length() ?: 0
        val bubbles = mutableListOf<ManyBubble>()

        for (i in 0 until bucketCount) {
            val bubbleObj = bubbleArray?.optJSONObject(i)
            val location = bubbleObj?.optString("location")
            val bubbleIndex = bubbleObj?.optInt("index")
            val quadPath = BubbleUtils.parseQuadPath(location)
            quadPath.offset(offsetPF.x, offsetPF.y)
            val bubble = ManyBubble(i, index, quadPath)
            // The label anchor is the top centre of the bounds. For example, left 100, width 40
            // and top 50 give offsetX 120 and offsetY 50.
            bubble.offsetX = bubble.bounds.left + bubble.bounds.width() / 2
            bubble.offsetY = bubble.bounds.top
            // A missing "index" yields 0 from optInt, so indexSN 3 gives "3-0". A null entry gives
            // "3-null".
            bubble.text = "$indexSN-$bubbleIndex"
            bubbles.add(bubble)
        }

        return bubbles
    }
}
