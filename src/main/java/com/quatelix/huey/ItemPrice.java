/*
 * Holds coin thresholds and counts how many of them are reached with a given extra amount,
 * skipping purchases the player can no longer use.
 */
package com.quatelix.huey;

public final class ItemPrice {
	
	public static int firstGoal = 150;
	public static int secondGoal = 250;
	public static int thirdGoal = 1500;
	public static int fourthGoal = 7500;
	public static int fifthGoal = 300;
	public static int sixthGoal = 700;
	public static int seventhGoal = 10000;
	public static int eighthGoal = 200000;
	public static int affordableCount = 0;
	
	// Counts the goals reached with the current coins plus the given amount
	public static void countAffordableItems(int counter) {
		// The count is reset first, so each call gives a fresh count rather than a running total.
		affordableCount = 0;
		final int calculation = counter + GameProgress.coins;
		
		// The life goals need room below a cap; for example, 98 lives passes this check but fails
		// the next one, whose limit is 97.
		if (calculation >= firstGoal && GameProgress.lives < 99) {
			affordableCount++;
		}
		if (calculation >= secondGoal && GameProgress.lives < 97) {
			affordableCount++;
		}
		if (calculation >= thirdGoal && GameProgress.fiveLivesUnlocked == false) {
			affordableCount++;
		}
		if (calculation >= fourthGoal && GameProgress.healthUnlocked == false) {
			affordableCount++;
		}
		// The fifth and sixth goals have no other condition; for example, a sum of 800 with 99
		// lives and every flag set gives a count of 2.
		if (calculation >= fifthGoal) {
			affordableCount++;
		}
		if (calculation >= sixthGoal) {
			affordableCount++;
		}
		if (calculation >= seventhGoal && GameProgress.templeUnlocked == false) {
			affordableCount++;
		}
		if (calculation >= eighthGoal && GameProgress.shooterUnlocked == false) {
			affordableCount++;
		}
	}
}
