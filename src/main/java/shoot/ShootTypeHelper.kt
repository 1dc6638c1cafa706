package shoot

/**
 * Where a picture for the search came from: 0 the camera, 1 the gallery, 2 the example guide.
 */
object ShootTypeHelper {
    const val SHOOT_CAMERA = 0
    const val SHOOT_GALLERY = 1
    const val SHOOT_GUIDE = 2

    fun isCameraShoot(type: Int): Boolean = type == SHOOT_CAMERA

    fun isGuideShoot(type: Int): Boolean = type == SHOOT_GUIDE
}
