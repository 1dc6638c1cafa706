package audio.player;

/**
 * 播放器状态监听器接口
 */
public interface PlayerListener {

    /**
     * 播放器状态改变回调
     *
     * @param state 播放器状态
     */
    void onStateChanged(PlayerState state);

    /**
     * 播放器状态枚举
     */
    enum PlayerState {
        /**
         * 初始状态
         */
        Init,

        /**
         * 播放中
         */
        Playing,

        /**
         * 播放停止
         */
        Stop,

        /**
         * 播放器暂停播放
         */
        Paused,

        /**
         * 播放器播放完成
         */
        Completed,

        /**
         * 播放错误
         */
        Error
    }
}
