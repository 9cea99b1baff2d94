package com.lanverex.flashlight;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for the phone's EGL and GL, which Robolectric lacks: draws nothing, compiles and links
 * every shader, hands out ids, reports one EGL config and answers "OpenGL ES 2.0".
 */
public class GlStandIn {
	static int ids;

	public static <T> T of(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> result = method.getReturnType();
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				// Shaders compile and link; other queries answer 0.
				((IntBuffer) args[2]).put(0, (int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
			} else if (name.equals("eglChooseConfig")) {
				((int[]) args[4])[0] = 1;
			}
			if (result == String.class) return "OpenGL ES 2.0";
			if (result == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++ids : 0;
			if (result == boolean.class) return true;
			return null;
		}));
	}
}
