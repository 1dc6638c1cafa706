/*
 * Shows a translucent, full-screen activity with no title or swipe-back that hosts a
 * TransparentWebFragment for the "url" intent extra. It listens on EventBus for EventShowBlurCover
 * and finishes when one arrives with show set to false.
 */
package com.bridania.atp.activity.web

import android.graphics.Color
import android.os.Bundle
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.web.enent.EventShowBlurCover
import com.syronix.page.activity.CompatTitleActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.findOrCreateFragment

class TransparentWebActivity : CompatTitleActivity() {

    override fun translucentFull(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent_web)
        setSwapBackEnabled(false)
        setTitleVisible(false)
        contentRoot?.setBackgroundColor(Color.TRANSPARENT)
        StatusBarUtils.applyDarkMode(this)
        val url = intent?.getStringExtra("url")
        // The tag is the same one addWebFragment commits under, so an existing fragment can be
        // found by it.
        findOrCreateFragment("TransparentWebFragment") {
            addWebFragment(url)
        }
        EventBus.getDefault().register(this)
    }

    private fun addWebFragment(url: String?): TransparentWebFragment {
        val listFragment = TransparentWebFragment.create()
        val arg = Bundle()
        arg.putString("url", url)
        listFragment.arguments = arg
        // A synchronous commit means the fragment is attached by the time it is returned; state
        // loss is allowed because this can run during restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, listFragment, "TransparentWebFragment")
            .show(listFragment)
            .commitNowAllowingStateLoss()
        return listFragment
    }

    override fun finish() {
        super.finish()
        // Applies the exit animation to this activity's own close.
        overridePendingTransition(0, R.anim.event_stay_close_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells other EventShowBlurCover subscribers the cover is gone, posted before this
        // activity unregisters.
        EventBus.getDefault().post(EventShowBlurCover(false,""))
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveFinish(event: EventShowBlurCover) {
        // Only a hide event closes the activity; show events are ignored.
        if (!event.show) {
            finish()
        }
    }
}
