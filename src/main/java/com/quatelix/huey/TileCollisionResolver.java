/*
 * Moves one walking enemy against a tile grid on each call: it clamps the enemy to the level
 * width, pushes it out of solid tiles, snaps its feet onto steps and slopes, and turns it around
 * at unsafe footing. Tile indices are positions divided by GameConstants.TILE_SIZE; rows grow with
 * y, so the foot row is (y + height - 1) / TILE_SIZE. Each check works out the foot tile again
 * from the position the previous check left, so the order of the steps changes the result. Three
 * scratch fields are overwritten by every check.
 */
package com.quatelix.huey;

import com.quatelix.framework.math.Vector2;

public final class TileCollisionResolver {
	/**
	 * Scratch values reused by all checks; only what is written just before each use matters.
	 */
	Vector2 overlap = new Vector2();
	Rect bodyBounds = new Rect();
	Rect tileBounds = new Rect();

	/**
	 * Changes enemy.position in place and may flip enemy.direction; map.tiles is indexed as row,
	 * then column.
	 */
	public final void moveAndCollide(Monster enemy, Level map) {
		int k;
		// Clamping first keeps the column range below from starting left of column 0; hitting
		// either edge also points the enemy back inward.
		if (enemy.position.x < 0) {
			enemy.position.x = 0;
			enemy.direction = Monster.DIR_RIGHT;
		} else if (enemy.position.x + enemy.width > Level.pixelWidth) {
			enemy.position.x = Level.pixelWidth - enemy.width;
			enemy.direction = Monster.DIR_LEFT;
		}
		// Columns and rows covered by the body, counting its last pixel: if TILE_SIZE were 16, x
		// 30 and width 20 give leftCol 1 and rightCol (30 + 20 - 1) / 16 = 3.
		int leftCol = (int) enemy.position.x / GameConstants.TILE_SIZE;
		int rightCol = ((int) enemy.position.x + enemy.width - 1) / GameConstants.TILE_SIZE;
		int topRow = (int) enemy.position.y / GameConstants.TILE_SIZE;
		int bottomRow = ((int) enemy.position.y + enemy.height - 1) / GameConstants.TILE_SIZE;
		// Only the upper bounds are clamped to the map size.
		if (rightCol > map.width - 1) {
			rightCol = map.width - 1;
		}
		if (bottomRow > map.height - 1) {
			bottomRow = map.height - 1;
		}
		// Push the enemy back out of solid tiles it walked into and turn it around
		for (int tx2 = leftCol; tx2 <= rightCol; tx2++) {
			int ty1 = topRow;
			// Rows are scanned downward, and the loop breaks at the first ground or hazard tile,
			// so each column handles at most one tile.
			while (ty1 <= bottomRow) {
				k = map.tiles[ty1][tx2].type;
				if (k != TileType.TILE_GROUND && k != TileType.TILE_HAZARD_A
						&& k != TileType.TILE_HAZARD_B
						&& k != TileType.TILE_HAZARD_C) {
					ty1++;
					continue;
				}
				bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
						enemy.width, enemy.height);
				tileBounds.set(GameConstants.TILE_SIZE * tx2, ty1 * GameConstants.TILE_SIZE,
						GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
				// Only an enemy facing left or right is pushed. The push is chosen by which side the
				// tile is on, not by facing: a tile on the right pushes the enemy left and turns it
				// left, one on the left the other way, so a wall behind a turning enemy pushes it
				// forward.
				if (tileBounds.x > bodyBounds.x
						&& (enemy.direction == Monster.DIR_RIGHT || enemy.direction == Monster.DIR_LEFT)) {
					boolean invert = false;
					// The overlap is the body's right edge minus the tile's left edge; subtracting
					// it leaves the right edge exactly on the tile's left edge.
					this.overlap.x = !invert ? bodyBounds.x + bodyBounds.width - tileBounds.x
							: tileBounds.x + tileBounds.width - bodyBounds.x;
					this.overlap.y = !invert ? bodyBounds.y + bodyBounds.height - tileBounds.y : tileBounds.y
							+ tileBounds.height - bodyBounds.y;
					enemy.position.x -= this.overlap.x;
					enemy.direction = Monster.DIR_LEFT;
				} else if (enemy.direction == Monster.DIR_RIGHT || enemy.direction == Monster.DIR_LEFT) {
					boolean invert = true;
					// Here the overlap is the tile's right edge minus the body's left edge, so
					// adding it puts the body flush against the tile's right side.
					this.overlap.x = !invert ? bodyBounds.x + bodyBounds.width - tileBounds.x : tileBounds.x + tileBounds.width
							- bodyBounds.x;
					this.overlap.y = !invert ? bodyBounds.y + bodyBounds.height - tileBounds.y : tileBounds.y + tileBounds.height
							- bodyBounds.y;
					enemy.position.x += this.overlap.x;
					enemy.direction = Monster.DIR_RIGHT;
				}
				break;
			}
		}
		// The foot tile lies under the body's centre column, (int) x + width / 2, on the row of
		// the bottom pixel.
		int tx3 = ((int) enemy.position.x + enemy.width / 2)
				/ GameConstants.TILE_SIZE;
		int ty2 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int k2 = map.tiles[ty2][tx3].type;
		// ty4 holds the column and tx4 the row, so tileBounds below still gets x from the column
		// and y from the row.
		int ty4 = tx3;
		int tx4 = ty2;
		this.bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
				enemy.width, enemy.height);
		this.tileBounds.set(ty4 * GameConstants.TILE_SIZE, tx4 * GameConstants.TILE_SIZE,
				GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
		// overlap.y is how far the feet reach into the tile; removing it puts the bottom edge on
		// the tile's top edge, and adding TILE_SIZE + 1 then puts it one pixel below that tile's
		// bottom edge.
		if (k2 == TileType.TILE_STEP_UP) {
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) (GameConstants.TILE_SIZE + 1);
			int tx5 = ((int) enemy.position.x + enemy.width / 2)
					/ GameConstants.TILE_SIZE;
			int ty5 = ((int) enemy.position.y + enemy.height - 1)
					/ GameConstants.TILE_SIZE;
			int k3 = map.tiles[ty5][tx5].type;
			// If the feet now stand in ground or a platform, the body backs off 1 px, which leaves
			// its bottom edge on the step tile's bottom edge.
			if (k3 == TileType.TILE_GROUND || k3 == TileType.TILE_PLATFORM) {
				enemy.position.y -= 1.0f;
			}
		}
		int tx6 = ((int) enemy.position.x + enemy.width / 2)
				/ GameConstants.TILE_SIZE;
		int ty6 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int k4 = map.tiles[ty6][tx6].type;
		int ty7 = tx6;
		int tx7 = ty6;
		this.bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
				enemy.width, enemy.height);
		this.tileBounds.set(ty7 * GameConstants.TILE_SIZE, tx7 * GameConstants.TILE_SIZE,
				GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
		// The body is lifted so its bottom edge rests on this tile's top edge, the same first step
		// as the other cases but with nothing added back.
		if (k4 == TileType.TILE_STEP_DOWN) {
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
		}
		// Slopes: settle into the tile, then lift by the horizontal overlap
		int tx8 = ((int) enemy.position.x + enemy.width / 2)
				/ GameConstants.TILE_SIZE;
		int ty8 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int k5 = map.tiles[ty8][tx8].type;
		// Only the body's left half is measured. After the bottom is settled on the tile's bottom
		// edge, the body rises by how far its centre is into the tile: a centre 5 px in leaves the
		// bottom 5 px above the tile's bottom edge.
		if (k5 == TileType.TILE_SLOPE_UP_LEFT) {
			this.bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
					enemy.width / 2, enemy.height);
			this.tileBounds.set(tx8 * GameConstants.TILE_SIZE, ty8 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			// invert is false in this branch, so overlap.x is the centre's distance from the
			// tile's left edge, from 0 to TILE_SIZE - 1.
			invert = k5 != TileType.TILE_SLOPE_UP_LEFT
					&& k5 == TileType.TILE_SLOPE_UP_RIGHT;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.x;
		} else if (k5 == TileType.TILE_SLOPE_UP_RIGHT) {
			this.bodyBounds.set((int) enemy.position.x + enemy.width / 2,
					(int) enemy.position.y, enemy.width / 2,
					enemy.height);
			this.tileBounds.set(tx8 * GameConstants.TILE_SIZE, ty8 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			invert = k5 != TileType.TILE_SLOPE_UP_LEFT
					&& k5 == TileType.TILE_SLOPE_UP_RIGHT;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.x;
		}
		int tx9 = ((int) enemy.position.x + enemy.width / 2)
				/ GameConstants.TILE_SIZE;
		int ty9 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int k6 = map.tiles[ty9][tx9].type;
		// The down slopes repeat the settle step but lift by half the horizontal distance,
		// floored; this left variant and the low variant measure the same distances as the two up
		// slopes.
		if (k6 == TileType.TILE_SLOPE_DOWN_LEFT) {
			this.bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
					enemy.width / 2, enemy.height);
			this.tileBounds.set(tx9 * GameConstants.TILE_SIZE, ty9 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			invert = k6 != TileType.TILE_SLOPE_DOWN_LEFT
					&& k6 != TileType.TILE_SLOPE_DOWN_RIGHT
					&& (k6 == TileType.TILE_SLOPE_DOWN_LOW || k6 == TileType.TILE_SLOPE_DOWN_MID);
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			// Example: a centre 9 px into the tile gives floor(9 / 2) = 4 px of lift.
			this.overlap.x = (float) Math.floor(this.overlap.x / 2.0f);
			if (k6 == TileType.TILE_SLOPE_DOWN_RIGHT
					|| k6 == TileType.TILE_SLOPE_DOWN_MID) {
				this.overlap.x = (float) (this.overlap.x + GameConstants.SLOPE_OFFSET);
			}
			enemy.position.y -= this.overlap.x;
		} else if (k6 == TileType.TILE_SLOPE_DOWN_LOW) {
			this.bodyBounds.set((int) enemy.position.x + enemy.width / 2,
					(int) enemy.position.y, enemy.width / 2,
					enemy.height);
			this.tileBounds.set(tx9 * GameConstants.TILE_SIZE, ty9 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			invert = k6 != TileType.TILE_SLOPE_DOWN_LEFT
					&& k6 != TileType.TILE_SLOPE_DOWN_RIGHT
					&& (k6 == TileType.TILE_SLOPE_DOWN_LOW || k6 == TileType.TILE_SLOPE_DOWN_MID);
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			this.overlap.x = (float) Math.floor(this.overlap.x / 2.0f);
			if (k6 == TileType.TILE_SLOPE_DOWN_RIGHT
					|| k6 == TileType.TILE_SLOPE_DOWN_MID) {
				this.overlap.x = (float) (this.overlap.x + GameConstants.SLOPE_OFFSET);
			}
			enemy.position.y -= this.overlap.x;
		}
		int tx10 = ((int) enemy.position.x + enemy.width / 2)
				/ GameConstants.TILE_SIZE;
		int ty10 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int k7 = map.tiles[ty10][tx10].type;
		// The right and mid variants add GameConstants.SLOPE_OFFSET after halving, so a centre 9
		// px in lifts DOWN_RIGHT by 4 px plus that offset; DOWN_MID measures from the centre to
		// the tile's right edge instead.
		if (k7 == TileType.TILE_SLOPE_DOWN_RIGHT) {
			this.bodyBounds.set((int) enemy.position.x, (int) enemy.position.y,
					enemy.width / 2, enemy.height);
			this.tileBounds.set(tx10 * GameConstants.TILE_SIZE, ty10 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			invert = k7 != TileType.TILE_SLOPE_DOWN_LEFT
					&& k7 != TileType.TILE_SLOPE_DOWN_RIGHT
					&& (k7 == TileType.TILE_SLOPE_DOWN_LOW || k7 == TileType.TILE_SLOPE_DOWN_MID);
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			this.overlap.x = (float) Math.floor(this.overlap.x / 2.0f);
			if (k7 == TileType.TILE_SLOPE_DOWN_RIGHT
					|| k7 == TileType.TILE_SLOPE_DOWN_MID) {
				this.overlap.x = (float) (this.overlap.x + GameConstants.SLOPE_OFFSET);
			}
			enemy.position.y -= this.overlap.x;
		} else if (k7 == TileType.TILE_SLOPE_DOWN_MID) {
			this.bodyBounds.set((int) enemy.position.x + enemy.width / 2,
					(int) enemy.position.y, enemy.width / 2,
					enemy.height);
			this.tileBounds.set(tx10 * GameConstants.TILE_SIZE, ty10 * GameConstants.TILE_SIZE,
					GameConstants.TILE_SIZE, GameConstants.TILE_SIZE);
			boolean invert = false;
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			enemy.position.y -= this.overlap.y;
			enemy.position.y += (float) GameConstants.TILE_SIZE;
			invert = k7 != TileType.TILE_SLOPE_DOWN_LEFT
					&& k7 != TileType.TILE_SLOPE_DOWN_RIGHT
					&& (k7 == TileType.TILE_SLOPE_DOWN_LOW || k7 == TileType.TILE_SLOPE_DOWN_MID);
			this.overlap.x = !invert ? this.bodyBounds.x + this.bodyBounds.width - this.tileBounds.x
					: this.tileBounds.x + this.tileBounds.width - this.bodyBounds.x;
			this.overlap.y = !invert ? this.bodyBounds.y + this.bodyBounds.height - this.tileBounds.y
					: this.tileBounds.y + this.tileBounds.height - this.bodyBounds.y;
			this.overlap.x = (float) Math.floor(this.overlap.x / 2.0f);
			if (k7 == TileType.TILE_SLOPE_DOWN_RIGHT
					|| k7 == TileType.TILE_SLOPE_DOWN_MID) {
				this.overlap.x = (float) (this.overlap.x + GameConstants.SLOPE_OFFSET);
			}
			enemy.position.y -= this.overlap.x;
		}
		// Turn around when the tile just below the leading edge is not walkable
		enemy.position.y += 1.0f;
		// The 1 px shift makes this the row holding the pixel just under the feet; it is undone
		// right after, so the position is unchanged.
		int ty11 = ((int) enemy.position.y + enemy.height - 1)
				/ GameConstants.TILE_SIZE;
		int tx11;
		// The probe column is the leading edge; any direction other than DIR_RIGHT uses the left
		// edge and, on unsafe footing, becomes DIR_RIGHT.
		if (enemy.direction == Monster.DIR_RIGHT) {
			tx11 = ((int) enemy.position.x + enemy.width - 1)
					/ GameConstants.TILE_SIZE;
		} else {
			tx11 = (int) enemy.position.x / GameConstants.TILE_SIZE;
		}
		enemy.position.y -= 1.0f;
		if (tx11 > map.width - 1) {
			tx11 = map.width - 1;
		}
		if (ty11 > map.height - 1) {
			ty11 = map.height - 1;
		}
		int k8 = map.tiles[ty11][tx11].type;
		// Air, spike, the three hazards, spring and ice count as unsafe footing; ground,
		// platforms, slopes and every type not listed here do not.
		if (k8 == TileType.TILE_AIR || k8 == TileType.TILE_SPIKE
				|| k8 == TileType.TILE_HAZARD_A
				|| k8 == TileType.TILE_HAZARD_B
				|| k8 == TileType.TILE_HAZARD_C
				|| k8 == TileType.TILE_SPRING
				|| k8 == TileType.TILE_ICE) {
			if (enemy.direction == Monster.DIR_RIGHT) {
				enemy.direction = Monster.DIR_LEFT;
			} else {
				enemy.direction = Monster.DIR_RIGHT;
			}
		}
		// The clamp is repeated because the wall pushes can move the enemy past either edge of the
		// level.
		if (enemy.position.x < 0.0f) {
			enemy.position.x = 0.0f;
			enemy.direction = Monster.DIR_RIGHT;
		} else if (enemy.position.x + enemy.width > Level.pixelWidth) {
			enemy.position.x = Level.pixelWidth - enemy.width;
			enemy.direction = Monster.DIR_LEFT;
		}
	}
}
