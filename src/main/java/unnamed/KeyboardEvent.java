/*
 * Holds one key event in public fields; type 0 is a press and any other value a release, as
 * toString prints them.
 */
package unnamed;

/**
 * A key press or release event.
 */
public final class KeyboardEvent {
	public int type;

	public int keyCode;

	public char keyChar;

	@Override public final String toString() {
		final StringBuilder builder = new StringBuilder();
		
		if (type == 0) {
			builder.append("key down, ");
		} else {
			builder.append("key up, ");
		}
		
		builder.append(keyCode);
		builder.append(",");
		builder.append(keyChar);
		return builder.toString();
	}
}
