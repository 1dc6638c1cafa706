/*
 * Describes a streaming audio player. It reports state to a PlayerListener, is prepared, is fed
 * raw bytes through write, and can be paused, resumed and stopped; each operation may throw.
 */
package audio.player;

public interface MediaPlayer2 {

    /**
     * The listener receives PlayerListener.PlayerState changes.
     */
    void setListener(audio.player.PlayerListener listener);

    /**
     * 初始化播放器
     */
    void prepare() throws Exception;

    /**
     * 写入音频数据
     *
     * @param data 音频数据
     */
    int write(byte[] data) throws Exception;

    /**
     * 暂停音频播放
     */
    void pause() throws Exception;

    /**
     * 恢复音频播放
     */
    void resume() throws Exception;


    /**
     * 停止播放器
     */
    void stop() throws Exception;
}
