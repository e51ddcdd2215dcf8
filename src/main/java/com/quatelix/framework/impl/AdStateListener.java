package com.quatelix.framework.impl;

import com.quatelix.huey.GameProgress;

import unnamed.PurchaseQueryCallback;

/**
 * A simple PurchaseQueryCallback implementation that obtains
 * and stores our purchase status from the query.
 *
 */
final class AdStateListener implements PurchaseQueryCallback {
	final BillingListener callback;

    AdStateListener(BillingListener callback) {
    	this.callback = callback;
    }
    
	@Override
	public final void onQueryResult(boolean isPurchased) {
		// A false result also clears a purchase flag that was set locally.
		GameProgress.unusedFlagF = isPurchased;    	
    }
}
