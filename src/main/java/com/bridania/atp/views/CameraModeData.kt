/*
 * Holds a mode number and its title as an immutable value.
 */
package com.bridania.atp.views

import com.baidu.homework.common.utils.INoProguard

data class CameraModeData(
    val mode:Int,
    val title:String
):INoProguard
