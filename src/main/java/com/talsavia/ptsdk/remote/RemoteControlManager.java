package com.talsavia.ptsdk.remote;

/**
 * Keys from a phone or remote-control device. No such device is connected here: dispatchKey is the
 * entry a device hands its keys to.
 */
public class RemoteControlManager {
	private static RemoteControlManager instance;
	private KeyListener listener;

	public interface KeyListener {
		void onRemoteKey(int keyCode);
	}

	public static RemoteControlManager getInstance() {
		if (instance == null) {
			instance = new RemoteControlManager();
		}
		return instance;
	}

	public void setListener(KeyListener l) {
		listener = l;
	}

	public void release() {
		listener = null;
	}

	public void dispatchKey(int keyCode) {
		// Read once into a local so a release between the check and the call cannot null it.
		KeyListener l = listener;
		if (l != null) {
			l.onRemoteKey(keyCode);
		}
	}
}
