/*
 * Only a subtype of com.google.android.gms.common.data.d, with no members of its own.
 */
package unnamed;

public interface SlotBuffer extends com.google.android.gms.common.data.d {

}
