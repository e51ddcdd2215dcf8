/*
 * Adds nothing to com.google.android.gms.common.data.d, which it extends.
 */
package unnamed;

public interface CellBuffer extends com.google.android.gms.common.data.d {

}
