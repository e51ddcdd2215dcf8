/*
 * Base for screens that hold their Game and implement update, render and lifecycle callbacks.
 */
package unnamed;

public abstract class Screen {
	protected final Game game;

	public Screen (final Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void render();

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
