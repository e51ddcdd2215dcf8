/*
 * Receives the video availability that AdManager.playVideo checks after its play attempt.
 */
package unnamed;

public interface AdAvailabilityListener {
    void onAvailabilityChecked(boolean isAvailable);
}
