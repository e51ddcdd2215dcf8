/*
 * Keeps static camera offsets that centre the hero on screen, clamped to the level's pixel bounds;
 * a dead hero leaves them unchanged.
 */
package com.quatelix.huey;

public final class Camera {
    public static int cameraX, cameraY;

    public static void updateCamera(final Hero hero) {
        int dx, dx2, dy, dy2, px, py;
        if (!hero.dead) {
            dx = Level.screenWidth / 2;
            dy = Level.screenHeight / 2;
            dx2 = hero.width / 2;
            dy2 = hero.height / 2;
            px = ((int) hero.position.x) + dx2;
            cameraX = (px > dx) ? (px - dx) : 0;
            // Example: with a 480-wide screen dx is 240; in a 2000-pixel level, a hero centre at
            // 1900 exceeds 1760, so cameraX becomes 1520.
            cameraX = (px > (Level.pixelWidth - dx)) ? (int) (Level.pixelWidth - (dx * 2))
                    : cameraX;
            py = ((int) hero.position.y) + dy2;
            cameraY = (py > dy) ? (py - dy) : 0;
            cameraY = (py > (Level.pixelHeight - dy)) ? (int) (Level.pixelHeight - (dy * 2))
                    : cameraY;
        }
    }
}
