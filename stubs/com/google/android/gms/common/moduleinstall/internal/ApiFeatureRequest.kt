// Stand-in for Google Play services' ApiFeatureRequest: the features that a module install asks for.
package com.google.android.gms.common.moduleinstall.internal

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable

class ApiFeatureRequest(val features: List<String>) : AbstractSafeParcelable() {
    /**
     * Writes a bare string list, without the real request's SafeParcelable header.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(features)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiFeatureRequest> {
            override fun createFromParcel(source: Parcel) = ApiFeatureRequest(source.createStringArrayList()!!)

            override fun newArray(size: Int) = arrayOfNulls<ApiFeatureRequest>(size)
        }
    }
}
