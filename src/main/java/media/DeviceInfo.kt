/*
 * Gives the platform's SDK level, read from Build.VERSION.SDK_INT on each access.
 */
package media

import android.os.Build

object DeviceInfo {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
