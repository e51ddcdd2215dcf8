/*
 * Subclass of KeyEvent that only subclasses can build, as a down event with key code 0.
 */
package com.talsavia.ptsdk.core;

import android.view.KeyEvent;

public class GrapeKeyEvent extends KeyEvent {

	protected GrapeKeyEvent(){
		super(0, 0);
	}
	
}
