/*
 * Declares no members of its own and only extends com.google.android.gms.common.data.d.
 */
package unnamed;

public interface BlockBuffer extends com.google.android.gms.common.data.d {

}
