// Stand-in for Google Play services' module install service: it holds [features] and answers
// whether a request's features are all among them.
package com.google.android.gms.common.moduleinstall.internal

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

import moduleinstall.ModuleInstallService

class ModuleInstallServiceStub(private val features: Set<String>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        data.enforceInterface(ModuleInstallService.DESCRIPTOR)
        val callback = data.readStrongBinder()
        data.readInt() // the request's presence flag
        val request = ApiFeatureRequest.CREATOR.createFromParcel(data)
        val answer = Parcel.obtain()
        answer.writeInt(0)
        answer.writeInt(if (features.containsAll(request.features)) 1 else 0)
        callback.transact(1, answer, null, IBinder.FLAG_ONEWAY)
        answer.recycle()
        return true
    }
}
