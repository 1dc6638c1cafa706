package voiceinput

/** The screen behind a chat input that can switch handwriting input on and off. */
interface VoiceInputController {
    fun onHandWriteToggle(show: Boolean)
}
