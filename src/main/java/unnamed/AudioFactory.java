package unnamed;

/**
 * Creates music and sound objects.
 */
public interface AudioFactory {
	/**
	 * Each file name is turned into a playable Music or Sound object.
	 */
	public Music newMusic(String filename);
	public Sound newSound(String filename);
}
