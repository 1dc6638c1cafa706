package audio.player

/**
 * A player of one audio source. States go to the listener; params.event collects the stages
 * passed and is reported once when the player ends (stop, completion or error).
 */
abstract class BasePlayer(protected val params: AudioParams) : MediaPlayer2 {
    private var listener: PlayerListener? = null

    @Volatile
    var state: PlayerListener.PlayerState = PlayerListener.PlayerState.Init
        private set

    override fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    protected fun notifyState(state: PlayerListener.PlayerState) {
        this.state = state
        params.event.points.add(state.name)
        when (state) {
            PlayerListener.PlayerState.Completed, PlayerListener.PlayerState.Stop -> {
                params.event.setResult(1)
                params.event.report()
            }
            PlayerListener.PlayerState.Error -> {
                params.event.setResult(0)
                params.event.report()
            }
            else -> Unit
        }
        listener?.onStateChanged(state)
    }

    fun reportError(e: Throwable) {
        params.event.setErrorMsg(e.message ?: e.javaClass.simpleName)
        notifyState(PlayerListener.PlayerState.Error)
    }

    /**
     * Called when no more data will be written: the player plays out what it holds, then calls
     * back. Players of a whole file or URL have nothing held back.
     */
    open fun drain(callback: CompletionCallback) {
        callback.onComplete()
    }
}
