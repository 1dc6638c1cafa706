/*
 * Pairs an integer mode with an optional list of gallery path strings.
 */
package com.dradenor.camera.entity

import java.util.ArrayList

class GalleryCallBack(var mode: Int = 0, var pathList: ArrayList<String>?)
