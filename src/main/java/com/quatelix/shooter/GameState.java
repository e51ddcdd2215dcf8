/*
 * Screen states; GameScreen handles only Running and Paused.
 */
package com.quatelix.shooter;

enum GameState {
	Intro,
	Running,
	Paused,
	LevelComplete,
	GameOver,
	Outro
}
