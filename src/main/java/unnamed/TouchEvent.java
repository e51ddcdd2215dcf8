/*
 * Mutable touch record of type, coordinates and pointer index, printable as text.
 */
package unnamed;

/**
 * A touch event.
 */
public final class TouchEvent {
	public int type;

	public int x, y;

	public int pointer;

	@Override public final String toString() {
		final StringBuilder builder = new StringBuilder();
		
		// Type 0 prints as down and 2 as dragged, and any other value, such as 1, prints as up,
		// e.g. "touch up, 0,5,7".
		if (type == 0) {
			builder.append("touch down, ");
		} else if (type == 2) {
			builder.append("touch dragged, ");
		} else {
			builder.append("touch up, ");
		}
		
		builder.append(pointer);
		builder.append(",");
		builder.append(x);
		builder.append(",");
		builder.append(y);
		return builder.toString();
	}
}
