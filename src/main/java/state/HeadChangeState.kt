package state

/**
 * Where the avatar change stands: its flow (1 = camera, 2 = gallery), the user's gender and the
 * page it came from, as the head-change actions set them.
 */
object HeadChangeState {
    @JvmStatic
    var state: Int = 0

    @JvmStatic
    var gender: Int = 0

    @JvmStatic
    var pageFrom: Int = 0

    /**
     * The flow the avatar change is in.
     */
    @JvmStatic
    fun currentMode(): Int = state
}
