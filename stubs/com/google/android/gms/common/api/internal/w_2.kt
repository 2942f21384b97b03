// Stand-in for Google Play services' remote call of an API request.
package com.google.android.gms.common.api.internal

interface w_2 {
    fun accept(client: Any, taskSource: Any)
}
