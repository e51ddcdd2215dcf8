/*
 * A mutable 2D float vector; set, add and subtract change this instance in place and return it, so
 * calls can chain.
 */
package com.quatelix.framework.math;

import java.io.Serializable;

public class Vector2 implements Serializable {
	
	private static final long serialVersionUID = 1L;
    public float x;
    public float y;
    /**
     * Multiplying by these converts between degrees and radians; both are public and non-final, so
     * any code can reassign them.
     */
    public static float degToRad = 0.017453294F;
    public static float radToDeg = 57.295776F;
    
    public Vector2() {}
    
    public Vector2(float x, float y) {
            this.x = x;
            this.y = y;
    }

    /**
     * Copies the components, so later changes to other do not affect this vector.
     */
    public Vector2(Vector2 other) {
            this.x = other.x;
            this.y = other.y;
    }
    
    public final Vector2 set(float x, float y) {
            this.x = x;
            this.y = y;
    		return this;
    }
    
    public final Vector2 set (Vector2 other) {
            x = other.x;
            y = other.y;
    		return this;
    }
    
    public final Vector2 add(float x, float y) {
    		this.x += x;
    		this.y += y;
    		return this;
    }
    
    public final Vector2 add(Vector2 other) {
    	x += other.x;
    	y += other.y;
    	return this;
    }
    
    /**
     * Euclidean distance; for example, from (0,0) to (3,4) it gives 5, and neither vector is
     * changed.
     */
    public final float dist (Vector2 other) {
            float distX = this.x - other.x;
            float distY = this.y - other.y;
    		return (float)Math.sqrt(distX * distX + distY * distY);
    }

    public final Vector2 subtract(float x, float y) {
    	this.x -= x;
    	this.y -= y;
    	return this;
    }
}
