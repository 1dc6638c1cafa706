package com.syronix.hybrid.cache

import androidx.annotation.Keep

@Keep
class ZybTarArchiveEntry {

    /**
     * @return the name of the entry.
     */
    var name = ""
    /**
     * @return the size of this entry
     */
    var size = 0L

    var dataOffset = 0L
}
