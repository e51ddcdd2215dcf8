package com.quatelix.huey;

/**
 * States of the shop screen.
 */
enum ShopState { 
	/**
	 * Player walks in from the left, and no input is read.
	 */
	Intro,		
	/**
	 * Shop list is browsed with the arrow and buy buttons.
	 */
	Running,
	/**
	 * Objective list for the current level is shown.
	 */
	SkipObjective,
	/**
	 * Price is being deducted step by step.
	 */
	Buy, 
	/**
	 * Player walks out, and then the level map opens.
	 */
	Exit
}
