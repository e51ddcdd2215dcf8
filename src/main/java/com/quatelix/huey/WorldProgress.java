package com.quatelix.huey;

import java.io.Serializable;

/**
 * Stores whether the corresponding world is unlocked or not.
 * It also stores the LevelProgress per level.
 */
public class WorldProgress implements Serializable {

	/**
	 * Fixed version id, so saved progress keeps deserializing while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public boolean unlocked = false;

	LevelProgress[] levelprogress = new LevelProgress[GameProgress.levelsPerWorld];

	public WorldProgress() {
		for (int i = 0; i < GameProgress.levelsPerWorld; i++) {
			levelprogress[i] = new LevelProgress();
		}

		// The first level of every world starts unlocked, regardless of the world's own unlocked
		// flag.
		levelprogress[0].unlocked = true;
	}
}
