// Stand-in for Gson's object constructor.
package com.google.gson.internal

interface r_2 {
    fun B(): Any?
}
