package com.talsavia.ptsdk.activity;

/**
 * Created by TestActivity and dropped; nothing of it is used.
 */
public class MainCore {

	/**
	 * Empty constructor; an instance holds no state.
	 */
	public MainCore() {
	}
}
