package com.talsavia.ptsdk.activity;

/**
 * The menu's time-out: shows it unless it already shows.
 */
class ShowMenuTask implements Runnable {
	/**
	 * Wraps setupMenu as a Runnable for the menu's delayed time-out.
	 */
	private final PTMainActivity act;

	ShowMenuTask(PTMainActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		act.setupMenu();
	}
}
