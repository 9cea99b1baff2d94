package javax.microedition.khronos.egl;

import com.lanverex.flashlight.GlStandIn;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the phone's EGL: the real one loads natives that Robolectric lacks. It precedes
 * android-all on the test class path.
 */
public abstract class EGLContext {
	public static EGL getEGL() {
		return GlStandIn.of(EGL10.class);
	}

	public abstract GL getGL();
}
