// Stand-in for CameraX's camera config.
package androidx.camera.core.impl

class U_2
