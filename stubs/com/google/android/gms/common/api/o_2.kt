// Stand-in for Google Play services' API that a request goes through.
package com.google.android.gms.common.api

class o_2
