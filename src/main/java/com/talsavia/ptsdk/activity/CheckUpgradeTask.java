/*
 * A Runnable that calls the activity's checkUpgrade each time it is run or posted.
 */
package com.talsavia.ptsdk.activity;

class CheckUpgradeTask implements Runnable {
	private final PTMainActivity act;

	CheckUpgradeTask(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.checkUpgrade();
	}
}
