/*
 * Declares no members; it just extends com.google.android.gms.common.data.d.
 */
package unnamed;

public interface RowBuffer extends com.google.android.gms.common.data.d {
}
