/*
 * Fans events out to registered EventObserver instances on the executor from
 * ExecutorFactory.getMain(), but only while enableCount is above zero.
 */
package analytics

import com.dradenor.base.ObserverList
import com.dradenor.doraemon.common.constant.EventType
import executor.ExecutorFactory
import executor.TaskExecutor
import kotlin.jvm.Volatile

object EventTracker {
    private val observers:ObserverList<EventObserver> = ObserverList()
    private val executor:TaskExecutor = ExecutorFactory.getMain()

    @Volatile
    internal var enableCount = 0


    private fun notifyObservers(name: String,
                                type: EventType,
                                copyQueries: HashMap<String, Any>,
                                copyKvs: HashMap<String, Any>) {

        for (i in observers) {
            i.onEvent(name, type, copyQueries, copyKvs)
        }
    }

    fun track(name: String,
              type: EventType,
              queries: Map<String, Any>,
              kvs: Map<String, Any>) {

        // A count of zero or less drops the event before any copying.
        if (enableCount <= 0) return
        // Shallow copies made now, on the caller's thread, so later caller edits don't reach the
        // deferred notification.
        val copyQueries = queries.toMap(HashMap<String, Any>())
        val copyKvs = kvs.toMap(HashMap<String, Any>())
        executor.execute({ notifyObservers(name, type, copyQueries, copyKvs) })
    }

}
