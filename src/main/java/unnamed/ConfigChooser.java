/*
 * Picks the EGL config for the GL view. EGL first lists every config with at least 4-bit RGB and
 * ES 2.0 support. The first listed config is returned whose color sizes equal the requested ones
 * exactly and whose depth and stencil are at least the requested ones, or null if no config
 * matches.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class ConfigChooser implements GLSurfaceView.EGLConfigChooser
{
	private int redSize;
	private int greenSize;
	private int blueSize;
	private int alphaSize;
	private int depthSize;
	private int stencilSize;
	/**
	 * Declared before configSpec so that its value is already set when the static array is built.
	 */
	private static int renderableType = EGL14.EGL_OPENGL_ES2_BIT;

	private static int[] configSpec = new int[]
	{
		EGL10.EGL_RED_SIZE, 4,
		EGL10.EGL_GREEN_SIZE, 4,
		EGL10.EGL_BLUE_SIZE, 4,
		EGL10.EGL_RENDERABLE_TYPE, renderableType,
		EGL10.EGL_NONE
	};

	private int[] attribBuffer = new int[1];

	public ConfigChooser(int r, int g, int b, int a, int d, int s)
	{
		redSize = r;
		greenSize = g;
		blueSize = b;
		alphaSize = a;
		depthSize = d;
		stencilSize = s;
	}

	/**
	 * attribBuffer is reused across calls; notfound comes back when the query fails.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int notfound)
	{
		int result = notfound;
		if (egl.eglGetConfigAttrib(display, config, attribute, attribBuffer))
			result = attribBuffer[0];
		return result;
	}

	/**
	 * E.g. requesting 5/6/5/0 with depth 0 rejects an 8888 config, since red 8 is not 5, even
	 * though its depth passes.
	 */
	private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
	{
		EGLConfig result = null;
		for(EGLConfig config: configs)
		{
			int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
			if((d >= depthSize) && (s >= stencilSize))
			{
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				if ((r == redSize) && (g == greenSize) && (b == blueSize) && (a == alphaSize))
				{
					result = config;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] num_config = new int[1];
		// The first call passes no array and only counts matches, which sizes the array for the
		// second call; zero matches throw.
		egl.eglChooseConfig(display, configSpec, null, 0, num_config);

		int numConfigs = num_config[0];
		if (numConfigs <= 0)
			throw new IllegalArgumentException("No configs match configSpec");

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
		return findMatchingConfig(egl, display, configs);
	}
}
