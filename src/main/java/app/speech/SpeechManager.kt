/*
 * Acts as a single Recorder in front of one engine made by EngineSelector and passes every engine
 * event to ListenerDispatch and to all registered listeners. initEngine has to run first, since
 * the other calls do nothing while engine is null. setMuted and setListener called on the manager
 * itself are ignored. release clears both the engine and the listeners, so a later initEngine
 * builds a new engine.
 */
package app.speech

import android.app.Activity

object SpeechManager : Recorder {
    private var engine: Recorder? = null
    private val listeners: MutableList<RecognitionListener> = mutableListOf()

    fun initEngine(activity: Activity) {
        // Later calls keep the first engine until release sets it back to null.
        if (engine != null) return
        engine = EngineSelector.createEngine()
        // The manager installs its own listener here; outside listeners join through addListener.
        engine?.setMuted(true)
        engine?.setListener(BroadcastListener())
    }

    fun addListener(listener: RecognitionListener) {
        // Duplicates are not filtered, so a listener added twice gets each event twice.
        listeners.add(listener)
    }


    override fun setMuted(mute: Boolean) {

    }

    override fun setListener(listener: RecognitionListener?) {

    }

    override fun cancel() {
        engine?.cancel()
    }

    override fun start() {
        engine?.start()
    }

    override fun stop() {
        engine?.stop()
    }

    override fun release() {
        engine?.release()
        engine = null
        // Listeners are removed too, so callers must register again after the next initEngine.
        listeners.clear()
    }

    fun getListeners(): MutableList<RecognitionListener> {
        return listeners
    }

    /**
     * Each event goes to ListenerDispatch first, along with this broadcaster, and then to the
     * registered listeners in the order they were added.
     */
    private class BroadcastListener : RecognitionListener {
        override fun onStart() {
            ListenerDispatch.notifyStart(this)
            getListeners().forEach {
                it.onStart()
            }
        }

        override fun onRecording(percent: Int) {
            ListenerDispatch.notifyRecording(this, percent)
            getListeners().forEach {
                it.onRecording(percent)
            }
        }

        override fun onResult(isFinal: Boolean, result: String?, audio: String?, from: String?) {
            ListenerDispatch.notifyResult(this, isFinal, result, audio, from)
            getListeners().forEach {
                it.onResult(isFinal, result, audio, from)
            }
        }

        override fun onStop() {
            ListenerDispatch.notifyFinish(this)
            getListeners().forEach {
                it.onStop()
            }
        }

        override fun onError(code: Int, msg: String?) {
            ListenerDispatch.notifyError(this, code, msg)
            getListeners().forEach {
                it.onError(code, msg)
            }
        }
    }
}
