package audio.player

import java.io.File
import java.net.URL

/**
 * Plays a whole 16-bit PCM file from params.uri (a URL or a file path): the bytes are read, written
 * to the streaming track, and the player completes when they have been played.
 */
class AudioPcmFilePlayer(params: AudioParams) : PcmPlayerDelegate(params) {

    override fun prepare() {
        val uri = params.uri ?: throw IllegalArgumentException("AudioPcmFilePlayer: no uri")
        val bytes = if (uri.startsWith("http://") || uri.startsWith("https://")) {
            URL(uri).openStream().use { it.readBytes() }
        } else {
            File(uri.removePrefix("file://")).readBytes()
        }
        super.prepare()
        write(bytes)
        drain(object : CompletionCallback {
            override fun onComplete() = Unit
        })
    }

}
