package unnamed;

import java.util.List;

public interface Input {

	boolean isKeyPressed(int keyCode);
	
	int getTouchX(int pointer);

	int getTouchY(int pointer);

	List<TouchEvent> getTouchEvents();
	
	List<KeyEvent2> getKeyEvents();
}
