package dialogqueue

import android.os.Handler
import android.os.Looper
import com.dradenor.permission.CallBack
import java.lang.ref.WeakReference
import java.util.concurrent.PriorityBlockingQueue

/**
 * 优先级对话框队列管理器（仅存弱引用）
 *
 * - 队列仅存 WeakReference<DialogPriorityItem>，取出时需判空。
 * - 当前展示项用 [current] 弱引用持有；对话框关闭时（onDismissed）再展示下一条。
 * - 入队：创建 DialogPriorityItem(rank, name, showCallBack)，包装为弱引用后调用 enqueue。
 * - 回调返回 true 表示已展示；返回 false 时本对话框会跳过并继续展示下一条。
 * - removeByRank(rank) 移除队列中所有该优先级的对话框。
 */
object DialogPriorityQueue {
    private val queueLazy = lazy { createQueue() }
    private var current: WeakReference<DialogPriorityItem>? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val showNextRunnable = Runnable { showNext() }
    /**
     * One shared callback: dismissing any shown item moves the queue on to the next item.
     */
    private val dismissCallback =
        object : CallBack<Boolean> {
            override fun call(result: Boolean?) {
                showNext()
            }
        }

    /** 优先级阻塞队列（无界，懒创建），元素为弱引用。 */
    val queue: PriorityBlockingQueue<WeakReference<DialogPriorityItem>>
        get() = queueLazy.value

    /**
     * 创建优先级队列
     * 初始容量 11；按 rank 升序排列，数值小的排在队头。
     */
    private fun createQueue(): PriorityBlockingQueue<WeakReference<DialogPriorityItem>> {
        return PriorityBlockingQueue(
            /* initialCapacity = */ 11,
            /* comparator = */ DialogPriorityComparator(),
        )
    }

    /**
     * 从队列取出队头项并尝试展示；若该项已被回收或 showCallBack 返回 false，递归取下一项。
     * 队列为空时清空 current。
     */
    private fun showNext() {
        // This is the only place current goes back to null, which lets enqueue schedule a new
        // show.
        if (queue.isEmpty()) {
            current = null
            return
        }
        current = queue.poll()
        val item = current?.get()
        if (item == null) {
            // Recursion depth grows by one for each consecutive cleared or refused item.
            showNext()
            return
        }
        // Set before shouldShow, so a dialog dismissed during its own show still advances the
        // queue.
        item.callBack = dismissCallback
        val isSucceed = item.shouldShow()
        if (!isSucceed) {
            showNext()
        }
    }

    /**
     * 将对话框加入队列；若当前无展示中的弹窗，200ms 后开始展示。
     * 弱引用已被 gc 的项留在队列中无影响，取出时会跳过。
     */
    fun enqueue(item: WeakReference<DialogPriorityItem>) {
        queue.add(item)
        if (current == null) {
            // Several items queued before the first show still start only one show.
            mainHandler.removeCallbacks(showNextRunnable)
            mainHandler.postDelayed(showNextRunnable, 200)
        }
    }

    /**
     * 按优先级数值移除队列中所有该优先级的对话框。
     */
    fun removeByRank(rank: Int) {
        // 已被回收的弱引用项不在此移除，取出时会跳过
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next().get() ?: continue
            if (item.rank == rank) {
                // Removes that element from the live queue.
                iterator.remove()
            }
        }
    }
}
