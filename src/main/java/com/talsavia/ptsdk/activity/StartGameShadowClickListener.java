package com.talsavia.ptsdk.activity;

/**
 * A click on the selected start image: the same as on the plain one.
 */
class StartGameShadowClickListener extends StartGameClickListener {

	/**
	 * Adds nothing; onClick is inherited unchanged from StartGameClickListener.
	 */
	StartGameShadowClickListener(PTMainActivity act) {
		super(act);
	}
}
