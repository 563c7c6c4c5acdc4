/*
 * Creates the GL view's EGL contexts as OpenGL ES 2.0 contexts with no shared context, clearing
 * the EGL error queue before and after creation, and destroys them on request.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import ixdanor.mathforkids.OpenGLView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class ContextFactory implements GLSurfaceView.EGLContextFactory
{
	private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

	public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
	{
		OpenGLView.drainEglErrors("Before eglCreateContext", egl);
		// The client-version attribute set to 2 requests an ES 2.0 context.
		int[] attribList = new int[]
		{
			contextClientVersion, 2,
			EGL10.EGL_NONE
		};
		EGLContext context = egl.
			eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList);
		OpenGLView.drainEglErrors("After eglCreateContext", egl);
		return context;
	}

	public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		egl.eglDestroyContext(display, context);
	}
}
