// Stand-in for Google Play services' AbstractSafeParcelable: a Parcelable request.
package com.google.android.gms.common.internal.safeparcel

import android.os.Parcelable

abstract class AbstractSafeParcelable : Parcelable {
    override fun describeContents() = 0
}
