// Stand-in for Material's AppBarLayout: the insets it keeps in [f], and [a], [b] and [c], which
// start at -1.
package com.google.android.material.appbar

import android.content.Context
import android.widget.LinearLayout

import viewcompat.WindowInsetsData

class AppBarLayout(context: Context) : LinearLayout(context) {
    @JvmField
    var f: WindowInsetsData? = null
    var a = -1
    var b = -1
    var c = -1
}
