/*
 * Only extends com.google.android.gms.common.data.d and declares nothing further.
 */
package unnamed;

public interface FrameBuffer extends com.google.android.gms.common.data.d {

}
