/*
 * Implements many unrelated callback and provider interfaces with one class, where the integer
 * kind picks a role and the single untyped value holds that role's state. Each method casts the
 * value to the type its role expects, so calling a method meant for another kind fails with a
 * ClassCastException. The convenience constructors fix the kind for common roles, and some build
 * the value themselves: a copied consent map, a built AudioAttributes, a quirk lookup or a
 * SharedHolder. The deferred deep link handler checks the response, parses it, logs a campaign
 * event, stores the link and then broadcasts.
 */
package app.analytics.holder

import analytics.AnalyticsConnectorImpl

import audio.AudioAttributesApi32
import audio.AudioAttributesData

import audiocompat.AudioAttributesApi29

import base.RuntimeComponent

import compat.BroadcastCompat

import component.Component

import connector.BundleListener

import fido.CredentialTaskCallback

import inject.Provider

import measurement.ConsentSource
import measurement.ConsentType
import measurement.EventLogger
import measurement.LogEventTask
import measurement.MeasurementRuntime
import measurement.MeasurementWorker
import measurement.NetworkResponseCallback

import media.DeviceInfo
import media.MediaUtils

import menu.MenuCallback
import menu.MenuModel

import moduleinstall.ModuleInstallCallback
import moduleinstall.ModuleInstallGmsClient

import precondition.Preconditions

import quirk.QuirkSet

import reflect.ReflectionUtils

import renderer.AudioRenderer
import renderer.DispatchTask

import state.PendingIntValue

import text.CueTimeline

import util.InstanceHolder
import util.SharedHolder

import viewcompat.InsetsListener
import viewcompat.WindowInsetsData

import android.app.BroadcastOptions
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.G_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.x0
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.work.impl.WorkDatabase

import com.google.android.gms.common.api.internal.h_2
import com.google.android.gms.common.api.internal.w_2
import com.google.android.gms.common.api.o_2
import com.google.android.gms.common.internal.c_2
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.internal.r_2

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import java.util.Collections
import java.util.EnumMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONException
import org.json.JSONObject

// Shared implementation of several callbacks; [kind] selects the role and [value] holds its state.
class TypedHolder private constructor(val kind: Int, val value: Any?) :
    w_2,
    x0,
    Provider,
    EventLogger,
    NetworkResponseCallback,
    BundleListener,
    InsetsListener,
    MenuCallback,
    CueTimeline,
    c_2,
    r_2 {

    constructor(worker: MeasurementWorker) : this(16, worker)
    /**
     * Copies the caller's map into a fresh EnumMap, so later changes to either map do not affect
     * the other.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(14, EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply { putAll(map) })
    constructor(workDatabase: WorkDatabase) : this(27, workDatabase)
    constructor(value: Any?, kind: Int) : this(kind, value)
    /**
     * The api argument is not stored; only the parcelable becomes the value.
     */
    constructor(api: o_2, parcelable: AbstractSafeParcelable, kind: Int) : this(kind, parcelable)

    /**
     * Picks an empty starting value by kind. Kind 5 gets a counter at zero, kind 14 gets an empty
     * consent map that mapStatusCode and putStatus fill, and any other kind gets an empty HashSet.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            5 -> AtomicInteger(0)
            14 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> HashSet<Any>()
        },
    )

    /**
     * The value is the quirk instance, or null when the set does not contain that quirk.
     */
    constructor(quirks: QuirkSet) : this(10, quirks.get(IncorrectJpegMetadataQuirk::class.java) as IncorrectJpegMetadataQuirk?)

    constructor(attributes: AudioAttributesData) : this(
        18,
        AudioAttributes.Builder()
            .setContentType(attributes.contentType)
            .setFlags(attributes.flags)
            .setUsage(attributes.usage)
            .apply {
                // Each gated step only runs when the device SDK level is high enough for the
                // matching helper, so older devices get the base attributes only.
                if (DeviceInfo.sdkInt >= Build.VERSION_CODES.Q) {
                    AudioAttributesApi29.configure(this)
                }
                if (DeviceInfo.sdkInt >= Build.VERSION_CODES.S_V2) {
                    AudioAttributesApi32.configure(this)
                }
            }
            .build(),
    )

    constructor(text: EditText) : this(11, SharedHolder(text))

    /**
     * Kind 1 sends the held ApiFeatureRequest to the module install service, and every other kind
     * sends held credential creation options to the FIDO service. Both routes wrap the task source
     * in a callback, which completes the task when the service replies.
     */
    override fun accept(client: Any, taskSource: Any) {
        when (kind) {
            1 -> {
                val moduleClient = client as ModuleInstallGmsClient
                val source = taskSource as TaskCompletionSource<*>
                val callback = ModuleInstallCallback(0, source)
                val service = moduleClient.getService()
                // The parcel begins with the interface token, followed by the callback and then
                // the request. This write order is the layout the service reads, so reordering
                // these writes breaks the call.
                val parcel = service.obtainAndWriteInterfaceToken()
                zac.zad(parcel, callback)
                zac.zac(parcel, value as ApiFeatureRequest)
                // Sent one-way with transaction code 1, so this returns without waiting; the
                // result only arrives through the callback.
                service.transactOneway(1, parcel)
            }

            else -> {
                val fidoClient = client as zzp
                val source = taskSource as TaskCompletionSource<*>
                val callback = CredentialTaskCallback(source)
                (fidoClient.getService() as zzs).zzc(callback, value as PublicKeyCredentialCreationOptions)
            }
        }
    }

    override fun logAdExposure(bundle: Bundle?) {
        (value as AnalyticsConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     * Builds a new instance through the held no-argument constructor. Each reflection failure is
     * rethrown as a RuntimeException that names the constructor.
     */
    override fun B(): Any? {
        val constructor = value as Constructor<*>
        return try {
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '${ReflectionUtils.describe(constructor)}' with no args", e)
        } catch (e: InvocationTargetException) {
            // Passes the exception thrown inside the constructor as the cause instead of the
            // reflection wrapper, so the stack trace shows the real error.
            throw RuntimeException("Failed to invoke constructor '${ReflectionUtils.describe(constructor)}' with no args", e.cause)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e,
            )
        }
    }

    /**
     * Logs the sink error, then posts it to the renderer's event dispatcher. Nothing is posted
     * when the dispatcher has no target.
     */
    fun onAudioSinkError(e: Exception) {
        MediaUtils.logError("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (value as AudioRenderer).eventDispatcher
        dispatcher.target?.post(DispatchTask(dispatcher, e, 4))
    }

    /**
     * The pending reference is cleared and read as one step under its own lock, so a pending value
     * is handled at most once. Nothing happens when no value is pending. An update also only runs
     * when the pending value differs from the current value.
     */
    fun flushPending() {
        val pendingValue = value as PendingIntValue
        synchronized(pendingValue.pending) {
            val pending = pendingValue.pending.getAndSet(null)
            if (pending != null && pending != pendingValue.currentValue()) {
                pendingValue.update()
            }
        }
    }

    /**
     * Maps a numeric status to a consent source and records it for the type. For example, -20 and
     * 0 both give API, 30 gives INITIALIZATION, and an unlisted code such as 5 gives UNSET.
     */
    fun mapStatusCode(type: ConsentType, code: Int) {
        val source =
            when (code) {
                -30 -> ConsentSource.TCF
                -20 -> ConsentSource.API
                -10 -> ConsentSource.MANIFEST
                0 -> ConsentSource.API
                30 -> ConsentSource.INITIALIZATION
                else -> ConsentSource.UNSET
            }
        (value as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    fun putStatus(type: ConsentType, source: ConsentSource) {
        (value as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    override fun onMenuChanged(menu: MenuModel, allMenusClosing: Boolean) {
        (value as G_2).s(menu)
    }

    /**
     * Returns the component held by the InstanceHolder and fails the precondition check when it is
     * null.
     */
    override fun get(): Any? {
        val component = (value as InstanceHolder).instance as Component?
        Preconditions.checkNotNull(component)
        return component
    }

    override fun logEvent(origin: String?, eventName: String?, bundle: Bundle?) {
        val worker = value as MeasurementWorker
        // A null or empty origin drops the event. It is logged as an error only when the worker has
        // a runtime.
        if (TextUtils.isEmpty(origin)) {
            val runtime = worker.runtime
            if (runtime != null) {
                val log = runtime.log
                MeasurementRuntime.checkComponent(log)
                log.errors.log(eventName, "AppId not known when logging event")
            }
            return
        }
        // Does not log the event here; it hands a task carrying this holder and the event data to
        // the worker's scheduler.
        worker.scheduler().execute(LogEventTask(this, origin, eventName, bundle))
    }

    /**
     * Together with getEventTime and getEventCount, this describes a timeline with one event at
     * time 0. A negative time gives index 0, and any time of 0 or more gives -1.
     */
    override fun getNextEventIndex(time: Long): Int = if (time < 0) 0 else -1

    override fun onDeferredDeepLinkResponse(status: Int, error: IOException?, bytes: ByteArray?) {
        val runtime = value as MeasurementRuntime
        val log = runtime.log
        // Only 200, 204 and 304 count as success; any other status is logged as a warning and
        // stops processing.
        if (status !in listOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_NOT_MODIFIED)) {
            MeasurementRuntime.checkComponent(log)
            log.warnings.log(status, "Network Request for Deferred Deep Link failed. response, exception", error)
            return
        }
        if (error != null) {
            MeasurementRuntime.checkComponent(log)
            log.warnings.log(status, "Network Request for Deferred Deep Link failed. response, exception", error)
            return
        }
        val prefs = runtime.prefs
        MeasurementRuntime.checkInitialized(prefs)
        // The fetch is marked done once the response is accepted, even if the body later turns out
        // empty or unparsable.
        prefs.deferredDeepLinkFetched.set(true)
        if (bytes == null || bytes.isEmpty()) {
            MeasurementRuntime.checkComponent(log)
            log.info.log("Deferred Deep Link response empty.")
            return
        }
        // Decodes the bytes with the platform default charset.
        val responseString = String(bytes)
        var deepLink = ""
        var gclid = ""
        var gbraid = ""
        var adSource = ""
        // Missing JSON fields fall back to empty strings and 0.0, so only deeplink is required.
        var timestamp = 0.0
        try {
            val jsonObject = JSONObject(responseString)
            deepLink = jsonObject.optString("deeplink", "")
            if (TextUtils.isEmpty(deepLink)) {
                MeasurementRuntime.checkComponent(log)
                log.info.log("Deferred Deep Link is empty.")
                return
            }
            gclid = jsonObject.optString("gclid", "")
            gbraid = jsonObject.optString("gbraid", "")
            adSource = jsonObject.optString("gad_source", "")
            timestamp = jsonObject.optDouble("timestamp", 0.0)
        } catch (e: JSONException) {
            MeasurementRuntime.checkComponent(log)
            log.errors.log(e, "Failed to parse the Deferred Deep Link response. exception")
            return
        }
        val bundle = Bundle()
        val component: RuntimeComponent = runtime.deepLinkComponent
        MeasurementRuntime.checkInitialized(component)
        val componentRuntime = component.runtime
        if (!TextUtils.isEmpty(deepLink)) {
            val context = componentRuntime.context
            val activities = context.packageManager
                .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)), 0)
            // The link is used only when some activity on the device can handle a VIEW intent for
            // it; otherwise processing falls through to the validation warning.
            if (!activities.isEmpty()) {
                if (!TextUtils.isEmpty(gbraid)) {
                    bundle.putString("gbraid", gbraid)
                }
                if (!TextUtils.isEmpty(adSource)) {
                    bundle.putString("gad_source", adSource)
                }
                // gclid is always added, even when empty, while gbraid and gad_source are added
                // only when they are non-empty.
                bundle.putString("gclid", gclid)
                bundle.putString("_cis", "ddp")
                runtime.eventLogger.logEvent("auto", "_cmp", bundle)
                if (TextUtils.isEmpty(deepLink)) {
                    return
                }
                try {
                    val editor = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit()
                    editor.putString("deeplink", deepLink)
                    // Stores the double's raw bit pattern in the long, so a reader must use
                    // Double.fromBits to get the same value back.
                    editor.putLong("timestamp", timestamp.toRawBits())
                    // A failed commit ends the handler quietly, with no broadcast.
                    if (!editor.commit()) {
                        return
                    }
                } catch (e: RuntimeException) {
                    val componentLog = componentRuntime.log
                    MeasurementRuntime.checkComponent(componentLog)
                    componentLog.errors.log(e, "Failed to persist Deferred Deep Link. exception")
                    return
                }
                val intent = Intent("android.google.analytics.action.DEEPLINK_ACTION")
                // Before UPSIDE_DOWN_CAKE a plain broadcast is sent. On newer versions the
                // broadcast carries options built through BroadcastCompat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    context.sendBroadcast(intent)
                    return
                }
                BroadcastCompat.sendBroadcast(
                    context,
                    intent,
                    BroadcastCompat.prepareOptions(BroadcastOptions.makeBasic()).toBundle(),
                )
                return
            }
        }
        MeasurementRuntime.checkComponent(log)
        // Reached only when the deep link has no activity to handle it.
        log.warnings.log(gclid, "Deferred Deep Link validation failed. gclid, gbraid, deep link", gbraid, deepLink)
    }

    /**
     * The timeline has exactly one event, so any index other than 0 fails the argument check.
     */
    override fun getEventTime(index: Int): Long {
        MediaUtils.checkArgument(index == 0)
        return 0L
    }

    override fun n(): U_2 = value as U_2

    override fun onConnected(bundle: Bundle?) {
        (value as h_2).onConnected(bundle)
    }

    override fun onConnectionSuspended(cause: Int) {
        (value as h_2).onConnectionSuspended(cause)
    }

    /**
     * Forwards the menu to the activity callback when one exists, and always reports the event as
     * handled.
     */
    override fun onMenuOpened(menu: MenuModel): Boolean {
        (value as G_2).F0.callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * Non-negative times return the whole held list, and negative times return an empty list.
     */
    override fun getListOrEmpty(time: Long): List<*> =
        if (time >= 0) value as List<*> else Collections.emptyList<Any?>()

    override fun getEventCount(): Int = 1

    /**
     * For kind 14 the result is "1" followed by one code for each ConsentType, in declaration
     * order, with UNSET for types that have no entry. For example, if only the first type maps to
     * TCF, the result is "1", then TCF's code, then UNSET's code repeated for each remaining type.
     * Every other kind uses the default toString.
     */
    override fun toString(): String =
        when (kind) {
            14 -> buildString {
                append(1)
                ConsentType.values().forEach {
                    append(((value as EnumMap<ConsentType, ConsentSource>)[it] ?: ConsentSource.UNSET).code())
                }
            }

            else -> super.toString()
        }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val layout = value as AppBarLayout
        var applied: WindowInsetsData? = insets
        // Insets are stored only when the layout fits system windows; otherwise the stored value
        // becomes null.
        if (!layout.fitsSystemWindows) applied = null
        // The three cached fields are reset to -1 only when the stored insets change. The caller
        // always gets the original insets back unchanged.
        if (layout.f != applied) {
            layout.f = applied
            layout.a = -1
            layout.b = -1
            layout.c = -1
        }
        return insets
    }

    companion object {
        /**
         * Volatile, so a holder assigned on one thread is seen by other threads.
         */
        @JvmField
        @Volatile
        var instance: TypedHolder? = null
    }
}
