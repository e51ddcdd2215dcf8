/*
 * Mutable integer box reused by EnemyManager for each bullet and enemy overlap test.
 */
package com.quatelix.shooter;

public final class HitBox {
	public int x, y, width, height;

	public HitBox() {
		set(0, 0, 0, 0);
	}
	
	public final void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
