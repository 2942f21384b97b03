package measurement

import android.os.Bundle

interface EventLogger {
    fun logEvent(appId: String?, eventName: String?, bundle: Bundle?)
}
