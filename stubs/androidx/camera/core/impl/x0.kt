// Stand-in for CameraX's holder of a camera config.
package androidx.camera.core.impl

interface x0 {
    fun n(): U_2
}
