// Stand-in for the older rewarded-video SDK entry point: no video is ever available.
package com.vungle.sdk;

public class VunglePub {
	public static boolean isVideoAvailable() {
		return false;
	}
}
