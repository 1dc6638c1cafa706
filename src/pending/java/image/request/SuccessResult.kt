/*
 * Holds the drawable, originating ImageRequest and metadata of a completed image request, with
 * value equality over all three.
 */
package image.request

import android.graphics.drawable.Drawable

/** The result of a successful image request. */
class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val metadata: ImageResult.Metadata
) : ImageResult() {

    /**
     * Equal only when drawable, request and metadata all match, using each type's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        if (drawable != other.drawable) return false
        if (request != other.request) return false
        if (metadata != other.metadata) return false
        return true
    }

    /**
     * Combines the same three fields with the 31 multiplier, keeping hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + metadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "SuccessResult(drawable=$drawable, request=$request, metadata=$metadata)"
    }
}
