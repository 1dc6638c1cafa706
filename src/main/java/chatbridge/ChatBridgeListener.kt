package chatbridge

/**
 * The chat input panel as the chat presenter sees it: the stop button while an answer is being
 * written, and the hint shown in the empty input.
 */
interface ChatBridgeListener {

    fun setStopButtonVisible(show: Boolean)

    fun setInputHint(content: String)
}
