package com.homework.fastad.cache

import java.io.Serializable
import java.util.PriorityQueue

/** The API splash disk cache, highest price first: ApiSpCache's own order, so a queue read back from disk keeps it. */
class ApiSpCacheModel : Serializable {
    val apiSplashSpCachePriorityQueue: PriorityQueue<ApiSpCache> = PriorityQueue(11)
}
