package com.homework.fastad.cache

import java.io.Serializable
import java.util.PriorityQueue

/** The API splash disk cache, highest price first. */
class ApiSpCacheModel : Serializable {
    val apiSplashSpCachePriorityQueue: PriorityQueue<ApiSpCache> =
        PriorityQueue(11) { a: ApiSpCache, b: ApiSpCache -> b.price.compareTo(a.price) }
}
