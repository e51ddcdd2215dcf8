/*
 * Marker type that adds no members to the data interface it extends.
 */
package unnamed;

public interface SnapshotData extends com.google.android.gms.common.data.d {

}
