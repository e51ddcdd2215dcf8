/*
 * Adds no members to com.google.android.gms.common.data.d, which it extends.
 */
package unnamed;

public interface TileBuffer extends com.google.android.gms.common.data.d {

}
