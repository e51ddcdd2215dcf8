package com.quatelix.framework.impl;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * A short haptic click on the game view.
 */
public final class ClickFeedback {
	final View view;

	ClickFeedback(View view) {
		this.view = view;
	}

	/**
	 * Plays the virtual-key haptic pattern; the view and system settings decide whether it is
	 * felt.
	 */
	public final void trigger() {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	}
}
