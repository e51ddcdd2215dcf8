package com.quatelix.framework.impl;

import com.quatelix.huey.GameProgress;

import unnamed.BillingCallbacks;
import unnamed.FileStorage;

/**
 * What we implement when it comes time to create our 
 * BillingManager.
 *
 */
final class BillingListener implements BillingCallbacks {
	final AndroidGame game;

    BillingListener(AndroidGame game) {
    	this.game = game;
    }

    @Override
	public final void onSetupSuccess() {    	
    	// Once billing is ready, past purchases are queried so GameProgress.unusedFlagF follows the
    	// store.
    	game.billingManager.queryPurchases(new AdStateListener(this));
    }
    
    /**
     * Each completed purchase adds 5000 coins and sets unusedFlagF. Saving right away keeps the
     * grant if the app stops before the next save.
     */
    @Override
    public final void onPurchaseComplete() {
        // grant the purchased coins and remember the purchase
    	GameProgress.coins += 5000;
    	GameProgress.unusedFlagF = true;
    	
    	FileStorage fileIO = game.fileIO;
    	//save the player's progress
    	GameProgress.saveGame();    	    	
    }
}
