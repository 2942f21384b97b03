// Stand-in for Google Play services' Parcel helpers.
package com.google.android.gms.internal.base

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

object zac {
    fun zad(parcel: Parcel, iface: IInterface?) {
        parcel.writeStrongBinder(iface?.asBinder())
    }

    /**
     * A presence flag, then the parcelable.
     */
    fun zac(parcel: Parcel, parcelable: Parcelable?) {
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, 0)
        }
    }
}
