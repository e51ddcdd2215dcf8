package com.talsavia.ptsdk.activity;

/**
 * A click on the selected "more games" image: the same as on the plain one.
 */
class MoreGameShadowClickListener extends MoreGameClickListener {

	/**
	 * Adds nothing; onClick is inherited unchanged from MoreGameClickListener.
	 */
	MoreGameShadowClickListener(PTMainActivity act) {
		super(act);
	}
}
