package app.chat.bridge

import androidx.fragment.app.FragmentActivity
import com.bridania.atp.activity.index.fragment.chat.input.InputToolViewModel

/**
 * What the chat input widgets hand to the Flutter chat page: text and file messages, the input
 * area's height and the keyboard height, shortcut clicks and stopping the answer.
 * ChatInputPresenter implements it through ChatActions.
 */
interface HeightChangeListener {

    fun postTextMessage(text: String?, messageType: String?, isNetSearch: Boolean?)

    /** Space the chat list leaves free under it, in dp. */
    fun setBottomMargin(margin: Int)

    fun handleShortcutClick(bean: InputToolViewModel.InputToolUiBean, activity: FragmentActivity)

    /** Stops the answer being written. */
    fun clearMessages()

    /** Keyboard height in px. */
    fun sendValue(value: Int)

    fun sendFileMessage(textContent: String?, url: String?, fileType: String?, isNetSearch: Boolean?)
}
