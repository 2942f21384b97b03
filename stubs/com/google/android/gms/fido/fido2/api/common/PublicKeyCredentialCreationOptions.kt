// Stand-in for Google Play services' options of a FIDO2 credential registration.
package com.google.android.gms.fido.fido2.api.common

class PublicKeyCredentialCreationOptions(val rpId: String, val challenge: ByteArray)
