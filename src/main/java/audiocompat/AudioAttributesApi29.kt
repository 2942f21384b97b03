/*
 * Allows capture by all on an AudioAttributes builder; setAllowedCapturePolicy needs API 29.
 */
package audiocompat

import android.media.AudioAttributes

object AudioAttributesApi29 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)
    }
}
