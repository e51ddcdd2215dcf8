// Stand-in for the GL host: a GL10 that records the name of each call made on it and hands out
// texture ids 1, 2, 3... from glGenTextures. It renders nothing; every other call answers 0/false/null.
package glhost;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RecordingGL {
	public final GL10 gl;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private int nextId = 1;

	public RecordingGL() {
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) {
				switch (m.getName()) {
				case "equals": return proxy == args[0];
				case "hashCode": return System.identityHashCode(proxy);
				default: return "RecordingGL";
				}
			}
			calls.add(m.getName());
			if (m.getName().equals("glGenTextures")) {
				int n = (Integer) args[0];
				synchronized (this) {
					for (int i = 0; i < n; i++) {
						// An IntBuffer here gets its ids written at its position, and that
						// position moves past them, whereas Android's GL10 writes from the
						// position without moving it.
						if (args[1] instanceof IntBuffer) ((IntBuffer) args[1]).put(nextId++);
						else ((int[]) args[1])[(Integer) args[2] + i] = nextId++;
					}
				}
			}
			Class<?> r = m.getReturnType();
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == long.class) return 0L;
			if (r == float.class) return 0f;
			return null;
		});
	}

	public int count(String methodName) {
		synchronized (calls) {
			int n = 0;
			for (String c : calls)
				if (c.equals(methodName)) n++;
			return n;
		}
	}

	public List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	public void clear() {
		calls.clear();
	}
}
