package com.homework.fastad.cache

import java.io.Serializable

/** Price and end of life (ms) of the API splash kept on disk. */
data class PriceAndExpireTime(val price: Int, val expireTime: Long) : Serializable
