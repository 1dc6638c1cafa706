/*
 * Holds a boolean under the instance lock and notifies every registered listener each time
 * setValue changes the value. Setting an equal value notifies no one.
 */
package app.config.server

import java.lang.ref.WeakReference

class BooleanState(initialValue: Boolean = false) {

    private var value: Boolean = initialValue

    private val listeners: MutableList<Listener> = ArrayList()

    fun addListener(callback: Listener) {
        synchronized(this) {
            listeners.add(callback)
        }
    }

    /**
     * The listener holds owner only weakly, so a discarded owner can be collected; once it is,
     * the listener does nothing.
     */
    fun <T : Any> addListener(owner: T, callback: (T) -> Unit) {
        val ownerRef = WeakReference(owner)
        addListener { ownerRef.get()?.let(callback) }
    }

    fun getValue(): Boolean {
        synchronized(this) {
            return value
        }
    }

    fun setValue(newValue: Boolean) {
        synchronized(this) {
            if (value != newValue) {
                value = newValue
                // Listeners run on a copy while the lock is still held. A listener added during
                // this round is first called on the next change.
                val list = ArrayList(listeners)
                list.forEach {
                    it.onChanged()
                }
            }
        }
    }

    /**
     * Listeners receive no value, so they read it through getValue.
     */
    fun interface Listener {
        fun onChanged()
    }

}
