/*
 * Calling finish inside onCreate means the page closes as soon as it is created.
 */
package com.cyrebex.college.share.dxlibshare.activity

import android.app.Activity
import android.os.Bundle

/**
 * 抖音分享完成后回到本应用的入口页；结果不在此处理，收到即关闭
 */
class DouYinEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
