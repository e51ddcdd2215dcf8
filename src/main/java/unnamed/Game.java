/*
 * Host services for screens: start screen, input, file access, screen switching, messages and
 * opening URLs.
 */
package unnamed;

public interface Game {
	Screen getStartScreen ();
	Input getInput ();
	FileStorage getFileIO();
	void setScreen (Screen screen);
	void showMessage(String message);
	void openUrl(String url);
}
