/*
 * Sets automatic spatialization on an AudioAttributes builder; setSpatializationBehavior needs API
 * 32.
 */
package audio

import android.media.AudioAttributes

object AudioAttributesApi32 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
    }
}
