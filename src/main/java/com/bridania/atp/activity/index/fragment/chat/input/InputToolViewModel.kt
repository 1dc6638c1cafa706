/*
 * Loads shortcut definitions from ShortcutRepository, maps each one to an InputToolUiBean for the
 * chat input toolbar, and publishes the list through LiveData. loadData is the entry point: its
 * callback drops errors, converts non-null data with convertToUiBeans and posts the result to
 * mutableItems, which observers read through items. Conversion also decides, per shortcut, whether
 * a tip badge is shown, using a value kept through SPUtils.
 */
package com.bridania.atp.activity.index.fragment.chat.input

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bridania.atp.common.config.ShortcutBean
import com.syronix.router.SPUtils
import app.shortcut.ShortcutRepository

/**
 * 快捷输入图标
 */
class InputToolViewModel : ViewModel() {


    val mutableItems = MutableLiveData<List<InputToolUiBean>>()

    val items: LiveData<List<InputToolUiBean>> = mutableItems

    private val loader = ShortcutRepository()


    fun loadData() {
        // A positive error code ends the callback without touching the list, so observers keep the
        // previous value; postValue lets the callback arrive on any thread.
        loader.loadShortcuts { data, error ->
            if (error > 0) {
                return@loadShortcuts
            } else if (data != null) {
                val list = convertToUiBeans(data)
                mutableItems.postValue(list)
            }
        }
    }

    /**
     * Keeps input order and returns one UI bean per shortcut. It writes to SPUtils as it goes, so
     * converting the same data twice shows each tip only on the first pass.
     */
    fun convertToUiBeans(data: List<ShortcutBean>): List<InputToolUiBean> {
        val res = ArrayList<InputToolUiBean>(data.size).also {
            for (bean in data) {
                var isShowTips = false
                if (!TextUtils.isEmpty(bean.hotSpotIcon)) {
                    val key = "shortcut_show_tip_${bean.id}"
                    // A tip shows only when hotSpotIcon differs from the value last saved for this
                    // id; saving it at once means that, for example, id 7 with a changed icon
                    // value gets isShowTips true on this load and false on the next.
                    if (!TextUtils.equals(SPUtils.getString(key), bean.hotSpotIcon)) {
                        isShowTips = true
                        SPUtils.saveString(key, bean.hotSpotIcon)
                    }
                }
                // Null id, iconUrl and canMark fall back to 0, an empty string and false; rawBean
                // keeps the source bean for callers that need fields not copied here.
                it.add(
                    InputToolUiBean(
                        id = bean.id ?: 0,
                        title = bean.name,
                        bgColor = bean.bgColor,
                        borderColor = bean.borderColor,
                        imageUrl = bean.iconUrl ?: "",
                        isTopics = bean.canMark ?: false,
                        isShowTips = isShowTips,
                        tipsUrl = bean.hotSpotIconUrl,
                        fontColor = bean.fontColor,
                        bgImage = bean.bgImageUrl,
                        rawBean = bean
                    )
                )
            }
        }
        return res
    }


    data class InputToolUiBean(
        val id: Int,
        val title: String?,
        val bgColor: String?,
        val borderColor: String?,
        var imageUrl: String,
        val isTopics: Boolean,
        var isShowTips: Boolean,
        val tipsUrl: String?,
        val fontColor: String?,
        val bgImage: String?,
        val rawBean: Any
    )
}
