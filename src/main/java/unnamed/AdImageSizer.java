/*
 * Computes an ad image's on-screen size in dp by scaling the bitmap to fill the screen less
 * margins while keeping its aspect ratio. The size is fixed at construction; the getters only read
 * it, and the padded getters add a fixed 8 on top.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.model.ABOrientation;

public final class AdImageSizer {

  private int width;
  private int height;

  /**
   * Fits the bitmap's aspect ratio inside the screen in dp, less a margin per side: 30, or 60
   * when the device check passes.
   */
  public AdImageSizer(Bitmap bitmap) {
    // Placeholders only; both branches below always overwrite them.
    this.width = 100;
    this.height = 100;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float aspectRatio = ((float) width) / ((float) height);
    DisplayMetrics displayMetrics = AdBuddiz.getActivity().getResources().getDisplayMetrics();
    // Pixels divided by density give dp, so a 1080x1920 screen at density 3 yields 360x640.
    float maxWidth = displayMetrics.widthPixels / displayMetrics.density;
    float maxHeight = displayMetrics.heightPixels / displayMetrics.density;
    int margin = 30;
    if (com.purplebrain.adbuddiz.sdk.util.device.a.b(AdBuddiz.getActivity())) {
      margin = 30 + 30;
    }
    maxWidth -= margin * 2;
    maxHeight -= margin * 2;
    // The side that overflows more relatively sets the limit: a 600x400 bitmap on 300x580 dp gives
    // 2.0 against 0.69, so width becomes 300 and height 300/1.5 = 200.
    if (width / maxWidth > height / maxHeight) {
      this.width = (int) (maxWidth + 0.5f);
      this.height = (int) (this.width / aspectRatio + 0.5f);
    } else {
      this.height = (int) (maxHeight + 0.5f);
      this.width = (int) (this.height * aspectRatio + 0.5f);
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
