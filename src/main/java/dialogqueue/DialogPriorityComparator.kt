/*
 * Sorts weak references to dialog items by rank, so the smallest rank leaves the queue first.
 */
package dialogqueue

import java.lang.ref.WeakReference
import java.util.Comparator

/**
 * 优先级比较器
 * - 按 rank 升序比较（数值越小越靠近队头）
 * - 引用为空或已被回收时按 Int.MIN_VALUE 处理
 */
internal class DialogPriorityComparator : Comparator<WeakReference<DialogPriorityItem>> {
    override fun compare(o1: WeakReference<DialogPriorityItem>?, o2: WeakReference<DialogPriorityItem>?): Int {
        // Int.compareTo cannot overflow the way subtracting MIN_VALUE could. For example, a
        // cleared reference compared with rank 3 sorts first.
        return (o1?.get()?.rank ?: Int.MIN_VALUE)
            .compareTo(o2?.get()?.rank ?: Int.MIN_VALUE)
    }
}
