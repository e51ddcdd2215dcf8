// Stand-in for the rewarded-video SDK's ad settings; the sound setting changes nothing here.
package com.vungle.publisher;

public class AdConfig {
	public void setSoundEnabled(boolean enabled) {
	}
}
