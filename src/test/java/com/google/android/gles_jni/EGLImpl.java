// Stand-in for the device's EGL, for the tests only. The host loads javax.microedition.khronos.egl
// outside Robolectric, where EGL10's constants would reach Android's own EGLImpl and GLImpl, whose
// native libraries no host has; these two stand in so that the constants load. No EGL runs here:
// the tests hand in their own EGL10.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL;

/**
 * Kept in the package and under the name that Android's EGL classes refer to; an empty body is
 * enough, since only loading it matters.
 */
public class EGLImpl implements EGL
{
}
