package events

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus under the name some posters use. Posts go to EventBus.getDefault(), where
 * the subscribers (ChatFragment, ChatInputPresenter, WebActivity ...) are registered.
 */
class EventDispatcher private constructor() {

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /** Posts and keeps the event, so sticky subscribers registering later still receive it. */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    companion object {
        private val DEFAULT = EventDispatcher()

        @JvmStatic
        fun getDefault(): EventDispatcher = DEFAULT
    }
}
