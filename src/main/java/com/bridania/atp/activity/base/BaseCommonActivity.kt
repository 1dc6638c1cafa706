/*
 * Base activity that, on the hybrid action "openPreviewWindow", shows a CachePreviewFragment over
 * the whole content area and hides it again on back. The fragment is created once and then kept.
 * Later requests only pass it a new URL. Closing it hides it rather than removing it.
 */
package com.bridania.atp.activity.base

import android.os.Bundle
import android.view.KeyEvent
import com.bridania.atp.activity.index.fragment.CachePreviewFragment
import com.bridania.atp.core.hybrid.actions.BaseBusinessAction
import com.syronix.page.activity.CompatTitleActivity
import org.json.JSONException
import org.json.JSONObject
import app.hybrid.BusinessActionHandler

open class BaseCommonActivity: CompatTitleActivity(), BusinessActionHandler
{
    // Created on the first showPreview and never removed, only hidden.
    private var previewFragment: CachePreviewFragment? = null
    open fun hidePreviewOnBack(keyCode: Int, event: KeyEvent?):Boolean{
        // Only ACTION_DOWN counts, so the key-up of the same press does nothing here; returning
        // true consumes the press.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            && (event != null && event.action == KeyEvent.ACTION_DOWN)){
            if(previewFragment != null && previewFragment!!.isVisible) {
                val beginTx = supportFragmentManager.beginTransaction()
                beginTx.hide(previewFragment!!).commitAllowingStateLoss()
                return true
            }
        }
        return false
    }

    open fun showPreview(url: String){
        val beginTx = supportFragmentManager.beginTransaction()
        // The first call passes the URL through the arguments under "data" and adds the fragment
        // to android.R.id.content; later calls use setUrl on the existing instance.
        if(previewFragment == null) {
            previewFragment = CachePreviewFragment()
            val bundle = Bundle().apply {
                putString("data", url)
            }
            previewFragment?.arguments = bundle
            beginTx.add(android.R.id.content, previewFragment!!, "CachePreviewFragment")
        }else{
            previewFragment?.setUrl(url)
        }
        // commitAllowingStateLoss does not throw if state was already saved, but the change can be
        // lost on restore.
        beginTx.show(previewFragment!!).commitAllowingStateLoss()
    }

    @Throws(JSONException::class)
    override fun handle(actionName: String, params: JSONObject, action: BaseBusinessAction) {
        // Any other action name is ignored.
        if(actionName == "openPreviewWindow") {
            val url = params.optString("url")
            showPreview(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The preview is checked first, so back closes it before the default handling can run.
        if(hidePreviewOnBack(keyCode, event)){
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
