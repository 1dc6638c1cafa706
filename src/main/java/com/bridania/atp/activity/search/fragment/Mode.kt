/*
 * Plain holder for one mode's description, enum key, name and icon strings; @Keep keeps its fields
 * from being renamed or stripped by shrinking.
 */
package com.bridania.atp.activity.search.fragment

import androidx.annotation.Keep

@Keep
data class Mode(var modeDesc:String?, var modeEnum:String?, var modeName:String?, var selectedIcon:String?, var unselectedIcon:String?)
