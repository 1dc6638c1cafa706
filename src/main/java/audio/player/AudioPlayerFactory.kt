/*
 * Turns an audio type name into a player in three steps. The name is matched without regard to
 * case to an AudioType, that key selects a creator from a fixed map, and the creator builds the
 * player from the given AudioParams. MP3 gives AudioMediaPlayer, PCM gives AudioPcmFilePlayer and
 * PcmStream gives PcmPlayerDelegate.
 */
package audio.player

internal object AudioPlayerFactory {
    private val factories: Map<AudioPlayerService.AudioType, PlayerCreator> =
        mapOf(
            AudioPlayerService.AudioType.MP3 to Mp3PlayerCreator(),
            AudioPlayerService.AudioType.PCM to PcmPlayerCreator(),
            AudioPlayerService.AudioType.PcmStream to PcmStreamPlayerCreator()
        )

    /**
     * Any name that does not parse, such as "wav", becomes a null key. That key finds no creator,
     * so an IllegalArgumentException is thrown.
     */
    fun createPlayer(audioType: String, params:AudioParams): BasePlayer {
        val creator = factories[parseAudioType(audioType)]
            ?: throw IllegalArgumentException("AudioPlayerFactory get :: unknown audioType $audioType")
        return creator.create(params)
    }

    private fun parseAudioType(type: String): AudioPlayerService.AudioType? {
        // Matching ignores case, so "pcmstream" and "PCMSTREAM" both give PcmStream.
        return if (type.equals("PcmStream", true)) AudioPlayerService.AudioType.PcmStream
        else if (type.equals("PCM", true)) AudioPlayerService.AudioType.PCM
        else if (type.equals("MP3", true)) AudioPlayerService.AudioType.MP3
        else null
    }

    private interface PlayerCreator {
        fun create(params:AudioParams): BasePlayer
    }

    private class Mp3PlayerCreator : PlayerCreator {
        override fun create(params:AudioParams): BasePlayer {
            return AudioMediaPlayer(params)
        }
    }

    private class PcmPlayerCreator : PlayerCreator {
        override fun create(params:AudioParams): BasePlayer {
            return AudioPcmFilePlayer(params)
        }
    }

    private class PcmStreamPlayerCreator : PlayerCreator {
        override fun create(params:AudioParams): BasePlayer {
            return PcmPlayerDelegate(params)
        }
    }
}
