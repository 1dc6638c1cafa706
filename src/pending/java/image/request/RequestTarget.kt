/*
 * Ties a request's UUID to its Target as a RequestDisposable.
 */
package image.request

import java.util.UUID
import target.Target

class RequestTarget(
    val requestId: UUID,
    val target: Target<*>
) : RequestDisposable
