/*
 * The first getInstance registers the singleton with the system InputManager on the main looper,
 * but only if Bootstrap.context is already set; otherwise it never hears of device changes.
 * Listeners are keyed by getId, so a second listener with the same id replaces the first. Each
 * add, remove or change calls every listener, in the order their ids were first registered.
 */
package com.talsavia.ptsdk.core.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.talsavia.ptsdk.core.CoreSingletons;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Tells which kind of controller is connected and tells its listeners when devices come, go or
 * change. Types: 0 no external controller, 1 gamepad or joystick, 2 D-pad remote, 3 keyboard,
 * 4 other (mouse).
 */
public class InputDeviceManager implements InputManager.InputDeviceListener {
	private static InputDeviceManager instance;
	private final LinkedHashMap<Integer, Listener> listeners = new LinkedHashMap<Integer, Listener>();

	public interface Listener {
		int getId();

		void onDeviceChanged();
	}

	public static InputDeviceManager getInstance() {
		if (instance == null) {
			instance = new InputDeviceManager();
			Context ctx = CoreSingletons.Bootstrap.context;
			if (ctx != null) {
				InputManager im = (InputManager) ctx.getSystemService(Context.INPUT_SERVICE);
				im.registerInputDeviceListener(instance, new Handler(Looper.getMainLooper()));
			}
		}
		return instance;
	}

	/**
	 * Null or virtual devices give 0. The checks run in order: gamepad or joystick, then an
	 * alphabetic keyboard, then D-pad, then mouse, so a keyboard that also reports D-pad counts as
	 * 3.
	 */
	static int typeOf(InputDevice d) {
		if (d == null || d.isVirtual()) {
			return 0;
		}
		int s = d.getSources();
		// Each source constant carries a class bit shared with others, so the whole mask must
		// match, not just any bit.
		if ((s & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (s & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
			return 1;
		}
		if (d.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
			return 3;
		}
		if ((s & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
			return 2;
		}
		if ((s & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE) {
			return 4;
		}
		return 0;
	}

	/** The type of the connected controller; a gamepad before a keyboard, a remote or a mouse. */
	public int getDeviceType() {
		// The lowest nonzero type wins: a remote (2) then a keyboard (3) leaves 2, and a gamepad
		// found later makes it 1.
		int type = 0;
		for (int id : InputDevice.getDeviceIds()) {
			int t = typeOf(InputDevice.getDevice(id));
			if (t != 0 && (type == 0 || t < type)) {
				type = t;
			}
		}
		return type;
	}

	/**
	 * Only the device the event came from; an id with no device gives null and so 0.
	 */
	public int getDeviceType(KeyEvent event) {
		return typeOf(InputDevice.getDevice(event.getDeviceId()));
	}

	public void register(Listener l) {
		listeners.put(l.getId(), l);
	}

	public void unregister(int id) {
		listeners.remove(id);
	}

	private void changed() {
		// Iterates over a copy, so a listener may register or unregister during its callback
		// without a ConcurrentModificationException.
		for (Listener l : new ArrayList<Listener>(listeners.values())) {
			l.onDeviceChanged();
		}
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {
		changed();
	}

	@Override
	public void onInputDeviceRemoved(int deviceId) {
		changed();
	}

	@Override
	public void onInputDeviceChanged(int deviceId) {
		changed();
	}
}
