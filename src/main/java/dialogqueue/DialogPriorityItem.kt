package dialogqueue

import com.dradenor.permission.CallBack

/**
 * 优先级队列项
 *
 * @param rank 优先级数值（数值越小越先展示）
 * @param name 对话框名称
 * @param showCallBack 显示对话框的回调，返回 true 表示成功显示，false 表示不满足显示条件
 */
data class DialogPriorityItem(
    val rank: Int,
    val name: String,
    val showCallBack: (DialogPriorityItem) -> Boolean
) {
    var callBack: CallBack<Boolean>? = null

    /**
     * The callback is cleared after one call, so a second dismiss does not advance the queue
     * again.
     */
    fun onDismissed() {
        callBack?.call(true)
        callBack = null
    }

    /**
     * 触发显示回调
     * @return true 表示成功显示，false 表示不满足显示条件
     */
    fun shouldShow(): Boolean = showCallBack(this)

    companion object
}
