/*
 * Receives a deferred deep link response: its status, any IOException and the body bytes.
 */
package measurement

import java.io.IOException

interface NetworkResponseCallback {
    fun onDeferredDeepLinkResponse(status: Int, error: IOException?, bytes: ByteArray?)
}
