/*
 * Counts update calls and, each time at least one second has passed, stores that count in fps and
 * starts over.
 */
package unnamed;

public final class FPSCounter {

	public int fps;
	
    long lastTime = System.nanoTime();

    int frameCount = 0;

    public final void update() {
    	this.frameCount++;

        if (System.nanoTime() - this.lastTime >= 1000000000) {
            this.fps = this.frameCount;
            this.frameCount = 0;
            this.lastTime = System.nanoTime();
        }
    }

}
