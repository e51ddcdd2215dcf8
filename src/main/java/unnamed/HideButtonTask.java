/*
 * Hides the loading indicator once DELAY milliseconds, 5000, have passed after an ad click; any
 * error, such as a torn-down view, is ignored silently.
 */
package unnamed;

import android.view.View;

final class HideButtonTask implements Runnable {

  static final int DELAY = 5000;

  final AdViewClickListener parent;

  HideButtonTask(AdViewClickListener buttonListener) {
    this.parent = buttonListener;
  }

  @Override
  public final void run() {
    try {
      this.parent.displayer.loadingIndicator.setVisibility(View.INVISIBLE);
    } catch (Throwable e) {
      return;
    }
  }

}
