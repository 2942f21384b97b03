/*
 * Checks under Robolectric what TypedHolder does for each kind of value it is built with: sending
 * Google Play services module install and FIDO2 requests, logging measurement events, no-arg
 * construction, routing audio errors, flushing a pending value, consent maps, menus, a cue
 * timeline, deferred deep link responses, camera config and connection callbacks, app bar insets
 * and built values. Most tests wrap a value, call one method and check the returned value, the
 * Task, the log lines or the state left behind. Log checks first drain the runtime's single worker
 * thread through logs.
 */
package app.analytics.holder

import analytics.AnalyticsConnectorImpl
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioAttributes
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.widget.EditText
import androidx.appcompat.app.DelegateWindow
import androidx.appcompat.app.G_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import audio.AudioAttributesData
import com.google.android.gms.common.api.internal.h_2
import com.google.android.gms.common.api.o_2
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest
import com.google.android.gms.common.moduleinstall.internal.ModuleInstallServiceStub
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import component.Component
import fido.CredentialTaskCallback
import java.util.EnumMap
import measurement.ConsentSource
import measurement.ConsentType
import measurement.MeasurementRuntime
import measurement.MeasurementWorker
import menu.MenuModel
import moduleinstall.ModuleInstallCallback
import moduleinstall.ModuleInstallGmsClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import quirk.QuirkSet
import renderer.AudioRenderer
import renderer.EventDispatcher
import state.PendingIntValue
import util.InstanceHolder
import viewcompat.WindowInsetsData

@RunWith(RobolectricTestRunner::class)
class TypedHolderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val runtime = MeasurementRuntime(context)

    /**
     * Queues an empty task on the runtime's worker and waits for it; the worker runs one task at a
     * time in order, so every task queued earlier has run and its lines are in ShadowLog.
     */
    private fun logs(): List<String> {
        (runtime.eventLogger.value as MeasurementWorker).scheduler().submit {}.get()
        return ShadowLog.getLogsForTag("Measurement").map { it.msg }
    }

    /**
     * Delivers a deferred deep link response with no IOException to a holder on this runtime; a
     * null body becomes null bytes.
     */
    private fun respond(status: Int, body: String?) =
        TypedHolder(runtime, 0).onDeferredDeepLinkResponse(status, null, body?.toByteArray())

    @Test
    fun moduleInstall() {
        val source = TaskCompletionSource<Any?>()
        // The service holds ocr and barcode and answers whether all of a request's features are
        // among them.
        val client = ModuleInstallGmsClient(ModuleInstallServiceStub(setOf("ocr", "barcode")))
        // Only ocr is requested, which the service holds, so it answers status 0 and then 1, and
        // the task completes with true.
        TypedHolder(o_2(), ApiFeatureRequest(listOf("ocr")), 1).accept(client, source)
        assertEquals(true, source.task.result)
        val failed = TaskCompletionSource<Any?>()
        // Binder.transact rewinds the Parcel before onTransact reads it; status 8 is nonzero, so
        // the callback fails the task.
        ModuleInstallCallback(0, failed).transact(1, Parcel.obtain().apply { writeInt(8) }, null, 0)
        assertNotNull(failed.task.exception)
    }

    @Test
    fun fidoRegistration() {
        val source = TaskCompletionSource<Any?>()
        // The service answers status 0 with a PendingIntent whose Intent carries the rpId, so that
        // PendingIntent becomes the task's result.
        TypedHolder(PublicKeyCredentialCreationOptions("example.org", byteArrayOf(1)), 2).accept(zzp(zzs(context)), source)
        assertEquals("example.org", shadowOf(source.task.result as PendingIntent).savedIntent.getStringExtra("rpId"))
        val failed = TaskCompletionSource<Any?>()
        // Any nonzero status, here 13, fails the task with an IllegalStateException.
        CredentialTaskCallback(failed).zzb(13, null)
        assertNotNull(failed.task.exception)
    }

    @Test
    fun measurementEvents() {
        // Ad exposure through the connector is expected to log origin clx and name _ae with null
        // params.
        TypedHolder(AnalyticsConnectorImpl(runtime.eventLogger), 0).logAdExposure(null)
        runtime.eventLogger.logEvent("", "_e", null)
        // This worker has its own thread and no runtime.
        TypedHolder(MeasurementWorker(null)).logEvent(null, "_e", null)
        val expected = listOf("AppId not known when logging event: _e", "Logging event. origin, name, params: clx, _ae, null")
        // Three events go in but two lines are expected; sorting makes the check independent of
        // the order they were written in.
        assertEquals(expected, logs().sorted())
    }

    @Test
    fun noArgConstruction() {
        // The public no-arg constructor of ArrayList gives a new ArrayList.
        assertTrue(TypedHolder(ArrayList::class.java.getConstructor(), 0).B() is ArrayList<*>)
        // A constructor that throws is expected to surface as a RuntimeException whose cause is
        // the thrown exception.
        val thrown = assertThrows(RuntimeException::class.java) { TypedHolder(Throwing::class.java.getConstructor(), 0).B() }
        assertTrue(thrown.cause is UnsupportedOperationException)
        val type = AbstractSafeParcelable::class.java
        // An abstract class cannot be instantiated; the message names the constructor in the form
        // ReflectionUtils.describe gives, with empty parentheses for no parameters.
        val abstract = assertThrows(RuntimeException::class.java) { TypedHolder(type.getDeclaredConstructor(), 0).B() }
        assertEquals("Failed to invoke constructor '${type.name}#AbstractSafeParcelable()' with no args", abstract.message)
    }

    @Test
    fun audioSinkError() {
        val received = ArrayList<Exception>()
        val error = Exception()
        // The same error goes through two renderers, one whose dispatcher has a main looper
        // Handler and one with none.
        TypedHolder(AudioRenderer(EventDispatcher(Handler(Looper.getMainLooper())) { received += it }), 0).onAudioSinkError(error)
        TypedHolder(AudioRenderer(EventDispatcher(null) { received += it }), 0).onAudioSinkError(error)
        // Runs what was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // One delivery is expected in all, though each renderer writes a line under
        // MediaCodecAudioRenderer.
        assertEquals(listOf(error), received)
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").size)
    }

    @Test
    fun pendingValue() {
        var source = 2
        val value = PendingIntValue { source }
        val holder = TypedHolder(value, 0)
        source = 3
        value.pending.set(2)
        // With pending 2 and source 3, the flush is expected to leave the current value at 2.
        holder.flushPending()
        assertEquals(2, value.currentValue())
        value.pending.set(3)
        holder.flushPending()
        source = 4
        // After the pending 3 was flushed, this flush is expected to leave the value at 3 though
        // source now returns 4, with pending empty.
        holder.flushPending()
        assertEquals(3, value.currentValue())
        assertNull(value.pending.get())
    }

    @Test
    fun consent() {
        // Built from 14, the holder is expected to hold a consent map, read back through value.
        val holder = TypedHolder(14)
        val table = listOf(-30 to "TCF", -20 to "API", -10 to "MANIFEST", 0 to "API", 30 to "INITIALIZATION", 20 to "UNSET")
        for ((code, source) in table) {
            // Each status code in the table must map AD_STORAGE to the paired source; the last row
            // leaves it UNSET.
            holder.mapStatusCode(ConsentType.AD_STORAGE, code)
            assertEquals(source, (holder.value as Map<*, *>)[ConsentType.AD_STORAGE].toString())
        }
        holder.putStatus(ConsentType.AD_USER_DATA, ConsentSource.MANIFEST)
        // The expected strings fit a leading 1 followed by each ConsentType's source code in
        // declaration order: AD_STORAGE UNSET gives 0, and AD_USER_DATA, third, holds MANIFEST,
        // ordinal 3, giving 10030.
        assertEquals("10030", holder.toString())
        val map = EnumMap(mapOf(ConsentType.AD_STORAGE to ConsentSource.TCF))
        val copy = TypedHolder(map)
        // Clearing the source map afterwards must not change the holder, which still shows TCF,
        // code 1, for AD_STORAGE.
        map.clear()
        assertEquals("11000", copy.toString())
    }

    @Test
    fun menus() {
        val delegate = G_2()
        val holder = TypedHolder(delegate, 0)
        // Opening is expected to report true even while the window has no callback.
        assertTrue(holder.onMenuOpened(MenuModel()))
        val events = ArrayList<Int>()
        // Records opened panels by feature id and closed ones as the negated id.
        delegate.F0.callback = object : DelegateWindow.Callback {
            override fun onMenuOpened(featureId: Int, menu: MenuModel) = events.add(featureId)

            override fun onPanelClosed(featureId: Int, menu: MenuModel) { events += -featureId }
        }
        assertTrue(holder.onMenuOpened(MenuModel()))
        // With allMenusClosing true, panel 108 is expected to be reported closed after its
        // opening.
        holder.onMenuChanged(MenuModel(), true)
        assertEquals(listOf(108, -108), events)
    }

    @Test
    fun componentProvider() {
        val component = object : Component {}
        // get returns the held instance itself.
        assertSame(component, TypedHolder(InstanceHolder(component), 0).get())
        // A null instance throws NullPointerException instead of returning null.
        assertThrows(NullPointerException::class.java) { TypedHolder(InstanceHolder(null), 0).get() }
    }

    @Test
    fun cueTimeline() {
        val cues = listOf("cue")
        val holder = TypedHolder(cues, 0)
        // One event at time 0: after -1 the next event index is 0, and after 0 there is none,
        // giving -1.
        assertEquals(listOf(0, -1), listOf(holder.getNextEventIndex(-1), holder.getNextEventIndex(0)))
        // Before the event the list is empty; from time 0 it is the whole cue list.
        assertEquals(listOf(emptyList<Any>(), cues), listOf(holder.getListOrEmpty(-1), holder.getListOrEmpty(0)))
        assertEquals(0L, holder.getEventTime(0))
        // Index 1 is past the single event, so it fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { holder.getEventTime(1) }
        assertEquals(1, holder.getEventCount())
    }

    @Test
    fun deferredDeepLink() {
        val activity = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = context.packageName } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://a")), activity)
        // A 200 response carrying a link, gclid, gbraid, gad_source and timestamp 1.5.
        respond(200, """{"deeplink":"app://a","gclid":"g","gbraid":"b","gad_source":"s","timestamp":1.5}""")
        assertTrue(runtime.prefs.deferredDeepLinkFetched.get())
        val event = logs().single()
        // The one event logged must carry each of these parts; assertTrue prints the event when
        // one is missing.
        for (part in listOf("auto, _cmp", "gclid=g", "gbraid=b", "gad_source=s", "_cis=ddp")) assertTrue(event, part in event)
        val prefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0)
        // The timestamp is stored as a Double's raw bits in a Long, so 1.5 is compared as
        // 1.5.toRawBits().
        assertEquals(listOf("app://a", 1.5.toRawBits()), listOf(prefs.getString("deeplink", null), prefs.getLong("timestamp", 0)))
        // Exactly one broadcast, with this action, must be sent.
        assertEquals("android.google.analytics.action.DEEPLINK_ACTION", shadowOf(context).broadcastIntents.single().action)
    }

    @Test
    fun deferredDeepLinkFailures() {
        respond(500, "{}")
        assertFalse(runtime.prefs.deferredDeepLinkFetched.get())
        // A 204 with no body still counts as fetched, though it logs an empty response.
        respond(204, null)
        assertTrue(runtime.prefs.deferredDeepLinkFetched.get())
        // Then a body that is not valid JSON, one without a deeplink and one whose link fails
        // validation; the expected lines include no event.
        respond(200, "{")
        respond(200, """{"gclid":"g"}""")
        respond(200, """{"deeplink":"app://b","gclid":"g"}""")
        // Each line takes LogLevel's form, message, a colon, then the values joined by commas, as
        // in 500, null.
        val expected = listOf(
            "Network Request for Deferred Deep Link failed. response, exception: 500, null",
            "Deferred Deep Link response empty.",
            "Failed to parse the Deferred Deep Link response. exception",
            "Deferred Deep Link is empty.",
            "Deferred Deep Link validation failed. gclid, gbraid, deep link: g, , app://b",
        )
        // Cuts each line before ": org.json", dropping the JSON exception's text from the parse
        // failure line.
        assertEquals(expected, logs().map { it.substringBefore(": org.json") })
    }

    @Test
    fun cameraConfigAndConnection() {
        val config = U_2()
        // n is expected to return the very config the holder was built with.
        assertSame(config, TypedHolder(config, 0).n())
        val calls = ArrayList<Any?>()
        val holder = TypedHolder(object : h_2 {
            override fun onConnected(bundle: Bundle?) { calls += bundle }

            override fun onConnectionSuspended(cause: Int) { calls += cause }
        }, 0)
        // Both connection callbacks are expected to reach the wrapped object with their arguments,
        // in order.
        holder.onConnected(Bundle.EMPTY)
        holder.onConnectionSuspended(2)
        assertEquals(listOf(Bundle.EMPTY, 2), calls)
    }

    @Test
    fun appBarInsets() {
        val layout = AppBarLayout(context).apply { fitsSystemWindows = true }
        val holder = TypedHolder(layout, 0)
        val insets = WindowInsetsData(1, 2, 3, 4)
        // Presets a so that a reset to -1 can be seen.
        layout.a = 5
        // The holder is expected to return the same insets object it was given.
        assertSame(insets, holder.onApplyWindowInsets(layout, insets))
        // New insets are expected to be stored in f, with a, b and c back at -1.
        assertEquals(listOf(insets, -1, -1, -1), listOf(layout.f, layout.a, layout.b, layout.c))
        layout.a = 5
        // Insets equal as data class values to the stored ones are expected to leave a at 5.
        holder.onApplyWindowInsets(layout, WindowInsetsData(1, 2, 3, 4))
        assertEquals(5, layout.a)
        // Without fitsSystemWindows, f is expected cleared and a reset to -1.
        layout.fitsSystemWindows = false
        holder.onApplyWindowInsets(layout, insets)
        assertEquals(listOf(null, -1), listOf(layout.f, layout.a))
    }

    @Test
    fun constructedValues() {
        // Music, audibility enforced, alarm; then capture by all and automatic spatialization.
        val audio = TypedHolder(AudioAttributesData(2, 1, 4)).value as AudioAttributes
        // The last two values are ALLOW_CAPTURE_BY_ALL, 1, and SPATIALIZATION_BEHAVIOR_AUTO, 0,
        // the settings that AudioAttributesApi29 and AudioAttributesApi32 apply to a builder.
        assertEquals(listOf(2, 1, 4, 1, 0), audio.run { listOf(contentType, flags, usage, allowedCapturePolicy, spatializationBehavior) })
        val quirk = IncorrectJpegMetadataQuirk()
        // The value is expected to be the first element that is an IncorrectJpegMetadataQuirk,
        // passing over the string.
        assertSame(quirk, TypedHolder(QuirkSet(listOf("other", quirk))).value)
        // With no matching element the value is null.
        assertNull(TypedHolder(QuirkSet(listOf("other"))).value)
        // Built from 5, 14 and 3, the holders are expected to show 0, the consent string 10000 and
        // an empty list.
        assertEquals("[0, 10000, []]", listOf(TypedHolder(5).value, TypedHolder(14), TypedHolder(3).value).toString())
        val text = EditText(context)
        // The EditText is expected to come back wrapped in an InstanceHolder.
        assertSame(text, (TypedHolder(text).value as InstanceHolder).instance)
    }

    /**
     * Its constructor always throws UnsupportedOperationException, for the no-arg construction
     * test.
     */
    class Throwing {
        init { throw UnsupportedOperationException() }
    }
}
