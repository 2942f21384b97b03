/*
 * Takes a view and its insets and returns the insets to pass on.
 */
package viewcompat

import android.view.View

interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData
}
