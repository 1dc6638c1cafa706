/*
 * Serializable holder for one recognised item: identifiers, flags, two coordinates, highlight
 * areas and handwriting quads. Every field has a zero, empty-string or empty-list default, so a
 * bean built without data has no nulls. Nested classes are Serializable too, so the whole object
 * graph can go through Java serialization.
 */
package com.bridania.atp.activity.search.fuse

import com.bridania.atp.common.net.model.v1.bean.Coordinate
import java.io.Serializable

open class FuseBean : Serializable {
    var cbtype: Int = 0
    var chatId: Long = 0L
    var grapType: Int = 0
    var have_hw: Int = 0
    var index: Int = 0
    var isBubble: Int = 0
    var qType: Int = 0
    var result: Int = 0
    var seqno: Int = 0
    var sessionId: Long = 0L
    var status: Int = 0
    var supportClick: Int = 0
    var logExt: String = ""
    var extra: String = ""
    var tid: String = ""
    /**
     * Each bean gets its own Coordinate instances, so changing one bean's coord does not touch
     * another's.
     */
    var coord = Coordinate()
    var screenCoord = Coordinate()
    var highlightArea: MutableList<HighlightArea> = mutableListOf()
    var handwrite: MutableList<HandwriteItem> = mutableListOf()
    var commentMark: String = ""

    /**
     * Pairs a grapType with one Coordinate.
     */
    class HighlightArea : Serializable {
        var grapType: Int = 0
        var coord = Coordinate()
    }

    class HandwriteItem : Serializable {
        var grapType: Int = 0
        var type: Int = 0
        var coord = QuadCoord()

        /**
         * Eight Int fields in X/Y pairs, all starting at zero.
         */
        class QuadCoord : Serializable {
            var dlX: Int = 0
            var dlY: Int = 0
            var drX: Int = 0
            var drY: Int = 0
            var tlX: Int = 0
            var tlY: Int = 0
            var trX: Int = 0
            var trY: Int = 0
        }
    }
}
