/*
 * Open callback for tracked events whose default onEvent does nothing, for subclasses to override.
 */
package analytics

import com.dradenor.doraemon.common.constant.EventType

open class EventObserver {
    open fun onEvent(name: String,
                     type: EventType,
                     queries: Map<String, Any>,
                     kvs: Map<String, Any>) {
    }
}
