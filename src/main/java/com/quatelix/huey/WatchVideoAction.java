package com.quatelix.huey;

import unnamed.AdAvailabilityListener;

// Rewards the player with coins on success and stores the result on the shop
final class WatchVideoAction implements AdAvailabilityListener {
	
	final Shop shop;
	
	WatchVideoAction(Shop shop) {
		this.shop = shop;
	}
	
	/**
	 * 50 coins are added only on success, while videoRewarded is always set to the outcome.
	 */
	@Override
	public final void onAvailabilityChecked(boolean success) {
		if (success == true)
			GameProgress.coins += 50;
		shop.videoRewarded = success;
	}
}
