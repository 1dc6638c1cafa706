/*
 * Names of the preset events for app launch, foreground, background and page show or hide.
 * @JvmField exposes each name to Java as a plain static field.
 */
package com.dradenor.doraemon.tracker.dot

class PresetDotInfo {
    companion object {

        /**
         * 启动
         */
        @JvmField
        val AppLaunch = "\$AppLaunch"

        /**
         * 后台
         */
        @JvmField
        val AppHide = "\$AppHide"

        /**
         * 前台
         */
        @JvmField
        val AppShow = "\$AppShow"

        /**
         * Page 展示
         */
        @JvmField
        val PageShow = "\$PageShow"


        /**
         * Page 隐藏
         */
        @JvmField
        val PageHide = "\$PageHide"
    }
}
