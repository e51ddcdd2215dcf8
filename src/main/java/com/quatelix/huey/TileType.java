/*
 * Integer codes for the kinds of tile a level cell can hold, compared against the type field of
 * each map tile. TileCollisionResolver uses them to decide which tiles act as walls, which steps
 * or slopes change an enemy's height, and which tiles an enemy turns away from rather than walking
 * onto.
 */
package com.quatelix.huey;

public final class TileType {
	public static int TILE_AIR = 0;

	public static int TILE_GROUND = 1;

	public static int TILE_PLATFORM = 2;

	public static int TILE_SLOPE_UP_LEFT = 3;

	public static int TILE_SLOPE_UP_RIGHT = 4;

	public static int TILE_SLOPE_DOWN_LEFT = 5;

	public static int TILE_SLOPE_DOWN_RIGHT = 6;

	public static int TILE_SLOPE_DOWN_MID = 7;

	public static int TILE_SLOPE_DOWN_LOW = 8;

	public static int TILE_STEP_UP = 9;

	public static int TILE_STEP_DOWN = 10;

	public static int TILE_SPIKE = 11;

	public static int TILE_HAZARD_A = 12;

	public static int TILE_HAZARD_B = 13;

	public static int TILE_HAZARD_C = 14;

	public static int TILE_LADDER = 15;

	public static int TILE_WATER = 16;

	public static int TILE_ICE = 17;

	public static int TILE_SPRING = 18;

	public static int TILE_CRATE = 19;

	public static int TILE_COIN = 20;

	public static int TILE_GEM = 21;

	public static int TILE_KEY = 22;

	public static int TILE_DOOR = 23;

	public static int TILE_EXIT = 24;

	public static int TILE_CHECKPOINT = 25;

	public static int TILE_FLAG = 26;

	public static int TILE_PORTAL = 27;

	public static int TILE_BRIDGE = 28;

	public static int TILE_CLOUD = 29;

	public static int TILE_DECOR = 30;
}
