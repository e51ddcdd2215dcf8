/*
 * Controls a music track: play, pause, stop, volume, looping and disposal.
 */
package unnamed;

public interface Music {
    void play();
    void setVolume(float volume);
    void pause();
    void stop();
    void dispose();
    void setLooping();
}
