/*
 * Checks that pointInRectangle counts all edges: for the 46-unit box at 10, 20, both corners 10,
 * 20 and 56, 66 are inside, and half a unit beyond is out.
 */
package com.quatelix.framework.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollisionTest {
	@Test public void pointInRectangleCountsTheBorder() {
		Rectangle button = new Rectangle(10, 20, 46, 46);
		assertTrue(Collision.pointInRectangle(button, new Vector2(10, 20)));
		assertTrue(Collision.pointInRectangle(button, new Vector2(56, 66)));
		assertFalse(Collision.pointInRectangle(button, new Vector2(56.5f, 40)));
		assertFalse(Collision.pointInRectangle(button, new Vector2(30, 19.5f)));
	}
}
