/*
 * Declares no members and serves only as a subtype of com.google.android.gms.common.data.d.
 */
package unnamed;

public interface ColumnBuffer extends com.google.android.gms.common.data.d {

}
