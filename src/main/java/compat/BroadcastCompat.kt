/*
 * Turns on sharing of the sender's identity in broadcast options, and sends a broadcast with such
 * options.
 */
package compat

import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle

object BroadcastCompat {
    fun prepareOptions(options: BroadcastOptions): BroadcastOptions = options.setShareIdentityEnabled(true)

    fun sendBroadcast(context: Context, intent: Intent, options: Bundle?) {
        // A null receiver permission means no permission is required to receive it.
        context.sendBroadcast(intent, null, options)
    }
}
