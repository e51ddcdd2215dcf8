/*
 * An axis-aligned box given by a lower-left corner vector plus a width and height.
 */
package com.quatelix.framework.math;

public final class Rectangle {
	public final Vector2 lowerLeft;
	public float width, height;

	public Rectangle (float x, float y, float width, float height) {
		this.lowerLeft = new Vector2(x, y);
		this.width = width;
		this.height = height;
	}
}
