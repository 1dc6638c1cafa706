package com.dradenor.camera.strategy.cameramode

import android.annotation.SuppressLint

/**
 * Base of the search modes (single, whole page, fuse, multiple).
 */
@SuppressLint("ParcelCreator")
open class SearchBaseCameraStrategy : BaseCameraStrategy()
