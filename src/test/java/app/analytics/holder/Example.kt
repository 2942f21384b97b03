/*
 * Robolectric test that hands a deferred deep link response, for a link this app can open, to a
 * TypedHolder on a fresh runtime and prints what it leaves behind: the logged event, the stored
 * link and timestamp, and the broadcast's action.
 */
package app.analytics.holder

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import measurement.MeasurementRuntime
import measurement.MeasurementWorker
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** A deferred deep link response handed to the library, in an app that handles the link. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val runtime = MeasurementRuntime(context)
        val link = "example://product/42"
        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = context.packageName } }
        // Makes ACTION_VIEW of the link resolve to an activity in this app's package.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), app)

        val body = """{"deeplink":"$link","gclid":"gclid-1","gbraid":"gbraid-1","timestamp":1765900000.5}"""
        TypedHolder(runtime, 0).onDeferredDeepLinkResponse(200, null, body.toByteArray())
        (runtime.eventLogger.value as MeasurementWorker).scheduler().submit {}.get()

        val prefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
        println("event: " + ShadowLog.getLogsForTag("Measurement").single().msg)
        println("deep link: " + prefs.getString("deeplink", null))
        // The timestamp is kept as the raw bits of a Double in a Long.
        println("timestamp: " + Double.fromBits(prefs.getLong("timestamp", 0)))
        println("broadcast: " + shadowOf(context).broadcastIntents.single().action)
    }
}
