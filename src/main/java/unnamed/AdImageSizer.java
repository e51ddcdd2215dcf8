package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.model.ABOrientation;

public final class AdImageSizer {

  private int width;
  private int height;

  /**
   * Fits the bitmap's aspect ratio inside the screen in dp, less a margin i per side: 30, or 60
   * when the device check passes.
   */
  public AdImageSizer(Bitmap bitmap) {
    this.width = 100;
    this.height = 100;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float f = ((float) width) / ((float) height);
    DisplayMetrics displayMetrics = AdBuddiz.getActivity().getResources().getDisplayMetrics();
    float f2 = ((float) displayMetrics.widthPixels) / displayMetrics.density;
    float f3 = ((float) displayMetrics.heightPixels) / displayMetrics.density;
    int i = 30;
    if (com.purplebrain.adbuddiz.sdk.util.device.a.b(AdBuddiz.getActivity())) {
      i = 30 + 30;
    }
    f2 -= (float) (i * 2);
    f3 -= (float) (i * 2);
    // The tighter dimension is filled. Example: a 360x640 dp screen with margin 30 leaves 300x580;
    // a 600x400 bitmap becomes 300x200.
    if (((float) width) / f2 > ((float) height) / f3) {
      this.width = (int) ((f2) + 0.5f);
      this.height = (int) ((((float) this.width) / f) + 0.5f);
    } else {
      this.height = (int) (f3 + 0.5f);
      this.width = (int) (((float) this.height * f) + 0.5f);
    }
  }

  public final int getPaddedWidth() {
    if (ABOrientation.LAND == com.purplebrain.adbuddiz.sdk.util.device.e.a()) {
      return this.width + 8;
    }
    return this.width + 8;
  }

  public final int getPaddedHeight() {
    if (ABOrientation.LAND == com.purplebrain.adbuddiz.sdk.util.device.e.a()) {
      return this.height + 8;
    }
    return this.height + 8;
  }

  public final int getWidth() {
    return this.width;
  }

  public final int getHeight() {
    return this.height;
  }

}
