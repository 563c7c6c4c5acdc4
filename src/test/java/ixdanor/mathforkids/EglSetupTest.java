/*
 * Checks the EGL config chooser and context factory that OpenGLView installs, by handing them a
 * proxy EGL10 that answers from a table kept in the test and records the context request. config()
 * adds entries to the table, and their insertion order is the order the proxy lists them in. The
 * test grows the table between chooser calls, so each call sees a different set of configs. It
 * then passes the chosen config to the factory and checks the recorded arguments.
 */
package ixdanor.mathforkids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EglSetupTest
{
	/** Configs with their red, green, blue, alpha, depth and stencil sizes, in the order EGL lists them. */
	private final Map<EGLConfig, int[]> configs = new LinkedHashMap<>();
	/**
	 * Arguments of the last eglCreateContext call, kept by the proxy so the test can check which
	 * config and attribute list the factory passed.
	 */
	private Object[] contextRequest;

	/** An EGL10 that answers from the config table; no EGL runs here. */
	private final EGL10 egl = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
			(proxy, method, args) ->
			{
				// Any EGL10 method not handled below throws, so the test fails if the chooser or
				// factory calls something the table cannot answer.
				switch (method.getName())
				{
					// The attribute list in args[1] is ignored, so every config in the table
					// counts as matching and any filtering is left to the chooser.
					case "eglChooseConfig":
						// A null array is a count-only call; otherwise toArray copies the configs
						// in table order into the caller's array, which the caller sizes from the
						// count.
						EGLConfig[] out = (EGLConfig[]) args[2];
						if (out != null)
							configs.keySet().toArray(out);
						((int[]) args[4])[0] = configs.size();
						return true;
					case "eglGetConfigAttrib":
						// args[1] is the config asked about, and args[2] is the attribute whose
						// size is wanted.
						int[] sizes = configs.get(args[1]);
						int[] names = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
								EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE};
						// Only the six listed attributes are answered; for any other attribute
						// args[3][0] keeps whatever the caller put there.
						for (int i = 0; i < names.length; i++)
							if (names[i] == (int) args[2])
								((int[]) args[3])[0] = sizes[i];
						return true;
					case "eglGetError":
						return EGL10.EGL_SUCCESS;
					case "eglCreateContext":
						contextRequest = args;
						// The null context is enough, because the test checks only the arguments
						// of the call.
						return null;
					default:
						throw new UnsupportedOperationException(method.getName());
				}
			});

	/**
	 * Each call makes a new EGLConfig object, so every entry is its own key, even when two configs
	 * have the same sizes.
	 */
	private EGLConfig config(int... sizes)
	{
		EGLConfig config = new EGLConfig()
		{
		};
		configs.put(config, sizes);
		return config;
	}

	@Test
	public void viewChoosesFirstExactRgb565ConfigAndMakesEs2Context()
	{
		// The chooser and factory sit in GLSurfaceView's private fields, so the test reads them by
		// reflection from the launched view.
		OpenGLView view = new Launched().view;
		GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		GLSurfaceView.EGLContextFactory factory = ReflectionHelpers.getField(view, "mEGLContextFactory");

		// With an empty table the chooser throws rather than returning null.
		assertThrows(IllegalArgumentException.class, () -> chooser.chooseConfig(egl, null));
		// Neither of these is an exact 5-6-5 colour match with no alpha: the first is 8-8-8 and
		// the second has alpha 8, so the chooser gives null rather than a near match.
		config(8, 8, 8, 0, 16, 0);
		config(5, 6, 5, 8, 16, 0);
		assertNull(chooser.chooseConfig(egl, null));
		// This is the first exact colour match in list order and it wins even with depth 24 and
		// stencil 8; the later match with no depth or stencil is not preferred.
		EGLConfig chosen = config(5, 6, 5, 0, 24, 8);
		config(5, 6, 5, 0, 0, 0);
		assertSame(chosen, chooser.chooseConfig(egl, null));

		factory.createContext(egl, null, chosen);
		assertSame(chosen, contextRequest[1]);
		// The factory must pass exactly these three ints: a key, its value 2 and then EGL_NONE.
		assertArrayEquals(new int[] {0x3098, 2, EGL10.EGL_NONE}, (int[]) contextRequest[3]);
	}
}
