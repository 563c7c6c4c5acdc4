// Stand-in for the device's GL, for the tests only: see EGLImpl beside it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Empty like EGLImpl, since only its loading matters.
 */
public class GLImpl implements GL
{
}
