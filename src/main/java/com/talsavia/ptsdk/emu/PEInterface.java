/*
 * Bridges Android input to a native emulator core through static native methods, reached through a
 * lazily created singleton. Construction loads the native library when the configured library key
 * matches the active key. Key and motion events go to native injection, and function keys go
 * either to the menu or to a quit task posted on Bootstrap.handler. updateGamepadStat merges
 * gamepad and remote-control ids into one array for the native side. The input device manager and
 * the remote-control manager are static singletons shared by every instance.
 */
package com.talsavia.ptsdk.emu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talsavia.ptsdk.remote.RemoteControlManager;
import com.talsavia.ptsdk.core.ConfigLoader;
import com.talsavia.ptsdk.core.base.Bootstrap;
import com.talsavia.ptsdk.core.input.InputDeviceManager;
import com.talsavia.ptsdk.core.menu.MenuManager;
import com.talsavia.ptsdk.utils.DebugLog;

public class PEInterface {
	static final private String TAG = "PEInterface";
	
	/**
	 * Each row pairs a configuration key, as text, with a native library name; the table holds a
	 * single row.
	 */
	static final private String[][] libraries = { 
		{String.valueOf(ConfigLoader.LIBRARY_KEY), "main"}};
	
	/**
	 * Created on the first getInstance call and reused on every later call.
	 */
	static private PEInterface mPEInterface = null;
	
	static private InputDeviceManager mInputDeviceManager = InputDeviceManager.getInstance();
	
	static private RemoteControlManager mRCManager = RemoteControlManager.getInstance();
	
	AlertDialog mQuitDialog;
	
	public PEInterface() {
		// Load only the native libraries whose key matches the active configuration
		for (String[] e : libraries) {
			if (e[0].equals(String.valueOf(ConfigLoader.ACTIVE_KEY))) {
				System.loadLibrary(e[1]);
			}
		}
	}
	
	/**
	 * Builds the quit dialog but does not show it. It needs Bootstrap.context to be set. The
	 * dialog cannot be dismissed by cancelling, so only the yes or no button closes it, and both
	 * listeners hold this instance.
	 */
	final void buildQuitDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(Bootstrap.context);
	    builder.setMessage("确定退出?")
	           .setCancelable(false)
	           .setPositiveButton("是", new QuitConfirmListener(this))
	           .setNegativeButton("否", new QuitCancelListener(this));
	    mQuitDialog = builder.create();
	}
	
	/**
	 * The first call runs the constructor, so the native library is loaded then and not at class
	 * load.
	 */
	static public PEInterface getInstance() {
		if (mPEInterface == null) {
			mPEInterface = new PEInterface();
		}
		return mPEInterface;
	}
	
	/**
	 * Receives the combined list of controller ids built by updateGamepadStat.
	 */
	static public native void peSetGamepadStat(int []ids);
	
	static private native void peInjectKey(int deviceId, int keyCode, int action);

	static private native void peInjectMotion(int deviceId, int buttonId, float x, float y);
	
	static public native void peSetRomFile(String fileName);
	
	static public native void peSetCoreId(int coreId);
	
	public void setRomFile(String fileName) {
		peSetRomFile(fileName);
	}
	
	public void setCoreId(int coreId) {
	}
	
	public void forceScanGamepad() {
		mInputDeviceManager.scanGamepads();
	}
	public boolean isSupportedGamepad(int deviceId) {
		return mInputDeviceManager.isSupported(deviceId);
	}
	
	public void injectEmuKey(KeyEvent keyEvent) {
		DebugLog.log(TAG, String.format("Inject Emu Key: keycode=%d, action=%d", keyEvent.getKeyCode(), keyEvent.getAction()));
		peInjectKey(keyEvent.getDeviceId(), keyEvent.getKeyCode(), keyEvent.getAction());
	}
	
	@SuppressLint("NewApi") 
	public void injectEmuMotion(MotionEvent motionEvent) {
		// Motion is injected with a fixed button id and the x and y of the event's first pointer.
		peInjectMotion(motionEvent.getDeviceId(), 241, motionEvent.getX(), motionEvent.getY());
	}
	
	public int mapKey(int deviceId, int scanCode, int action) {
		return mInputDeviceManager.mapKey(deviceId, scanCode, action);
	}
	
	/**
	 * Only START and BACK are acted on: START opens the menu and BACK may quit. The raw action is
	 * passed on unchanged, and any other key code is ignored.
	 */
	public void onFuncKeyPressed(int keyCode, int action) {
		DebugLog.log(TAG, "onFuncKeyPressed: " + keyCode + ", action=" + action);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_START:
			showMenu(action);
			break;
		case KeyEvent.KEYCODE_BACK:
			quit(action);
			break;
		default:
			break;
		}
	}
	
	public void quit(int action) {
		// Only the down action posts the quit task, so one press of BACK queues one task even
		// though its up also arrives here.
		if (action == KeyEvent.ACTION_DOWN) {
			Bootstrap.handler.post(new QuitTask(this));
		}
	}
	
	public void showMenu(int action) {
		MenuManager.getInstance().show(action);
	}
	
	/**
	 * Each call registers new listeners that hold this instance; stopListenDeviceStat removes them
	 * from both managers.
	 */
	public void startListenDeviceStat() {
		mInputDeviceManager.registerListener(new DeviceStatListener(this));
		mRCManager.register(new RemoteStatListener(this));
	}
	
	public void stopListenDeviceStat() {
		mInputDeviceManager.unregisterListener(2995);
		mRCManager.unregister();
	}

	/**
	 * Gamepad ids fill the array first and remote ids continue from index i; for example, gamepads
	 * {3, 5} and remotes {9} give {3, 5, 9}. A null list counts as zero entries.
	 */
	public void updateGamepadStat() {
		int []gamepadIds = mInputDeviceManager.getGamepadIds();
		int []RCIds = mRCManager.getRcIds();
		
		int i = 0;
		int gamepadCount = gamepadIds != null ? gamepadIds.length : 0;
		int rcCount = RCIds != null ? RCIds.length : 0;
		
		// Sized for both lists, so the second loop starts writing at the index where the first
		// loop stopped.
		int[] ids = new int[gamepadCount + rcCount];
		
		if (gamepadIds != null) {
			for (; i < gamepadCount; i++) {
				ids[i] = gamepadIds[i];
			}
		}
		
		if (RCIds != null) {
			for(int j = 0; j < rcCount; j++, i++) {
				ids[i] = RCIds[j];
			}
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("Device updated: GamepadCount=%d, RcCount=%d, ids=", gamepadCount, rcCount));
		for (int id : ids) {
			sb.append(id + ", ");
		}
		DebugLog.log(TAG, sb.toString());
		
		// An empty array tells the native side that no device is left.
		peSetGamepadStat(ids);
	}
	
}
