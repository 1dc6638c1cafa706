package app.compat

import app.throwable.ThrowableSuppressor

/**
 * Adds suppressed exceptions through Throwable.addSuppressed when the API level allows it,
 * otherwise falls back to the base implementation.
 */
open class ThrowableCompat : ThrowableSuppressor() {

    private fun isApiLevelAtLeast(level: Int): Boolean {
        val currentLevel = SdkIntHolder.sdkInt
        // if the level is unknown, assume the API is available
        return currentLevel == null || currentLevel >= level
    }

    override fun addSuppressedException(throwable: Throwable, suppressed: Throwable) {
        // Throwable.addSuppressed exists from API 19; lower levels use the base implementation.
        if (isApiLevelAtLeast(19)) {
            throwable.addSuppressed(suppressed)
            return
        }

        super.addSuppressedException(throwable, suppressed)
    }

    object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            // Reflection keeps this loadable off Android, where the lookup fails and sdkInt is
            // null.
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            buildVersionClass.getField("SDK_INT").get(null) as? Int
        } catch (_: Throwable) {
            // Zero or negative values also become null, which isApiLevelAtLeast treats as
            // available.
            null
        }?.takeIf { it > 0 }
    }
}
