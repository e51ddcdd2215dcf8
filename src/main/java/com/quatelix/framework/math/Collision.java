/*
 * Tests whether a point lies inside an axis-aligned rectangle; edges count as inside, so a point
 * on the border passes.
 */
package com.quatelix.framework.math;

public final class Collision {
	
	public static boolean pointInRectangle(Rectangle rect, Vector2 point) {
		final Vector2 lowerLeft = rect.lowerLeft;
		final float width = rect.width, height = rect.height;
		return  lowerLeft.x <= point.x && lowerLeft.x + width >= point.x &&
		        lowerLeft.y <= point.y && lowerLeft.y + height >= point.y;
	}
	
}
