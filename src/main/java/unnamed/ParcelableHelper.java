package unnamed;

import android.os.Build;
import android.os.Parcelable;

public final class ParcelableHelper {
	/**
	 * Returns a ParcelCreator built on parser, whatever the platform version.
	 */
	public static <T> Parcelable.Creator<T> createCreator(final Parser<T> parser) {
	    if (Build.VERSION.SDK_INT >= 13) {
	        // constructed but not returned; the plain creator is used on all versions
	        new ParcelCreatorApi13<T>(parser);
	    }
	    return new ParcelCreator<T>(parser);
	}
}
