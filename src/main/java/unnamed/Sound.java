/*
 * A playable sound with a single play call that takes no arguments.
 */
package unnamed;

public interface Sound {
    public void play();
}
