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
	public static int unlockedCount = 0;
	
	// Counts the goals reached with the current coins plus the given amount
	public static void onLevelComplete(int counter) {
		unlockedCount = 0;
		final int calculation = counter + GameProgress.coins;
		
		if (calculation >= firstGoal && GameProgress.lives < 99) {
			unlockedCount++;
		}
		if (calculation >= secondGoal && GameProgress.lives < 97) {
			unlockedCount++;
		}
		if (calculation >= thirdGoal && GameProgress.fiveLivesUnlocked == false) {
			unlockedCount++;
		}
		if (calculation >= fourthGoal && GameProgress.healthUnlocked == false) {
			unlockedCount++;
		}
		if (calculation >= fifthGoal) {
			unlockedCount++;
		}
		if (calculation >= sixthGoal) {
			unlockedCount++;
		}
		if (calculation >= seventhGoal && GameProgress.templeUnlocked == false) {
			unlockedCount++;
		}
		if (calculation >= eighthGoal && GameProgress.shooterUnlocked == false) {
			unlockedCount++;
		}
	}
}
