/*
 * Per-pointer touch state and coordinates, plus lists of touch and key events.
 */
package unnamed;

import java.util.List;

public interface Input {

	boolean isTouchDown(int pointer);
	
	int getTouchX(int pointer);

	int getTouchY(int pointer);

	List<TouchEvent> getTouchEvents();
	
	List<KeyboardEvent> getKeyEvents();
}
