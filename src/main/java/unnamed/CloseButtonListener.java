/*
 * Closes the ad on tap: disables the button so a second tap cannot hide twice, hides the ad and
 * cancels any pending target-URL load. The click time it checks is set by the ad image's click
 * listener.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class CloseButtonListener implements View.OnClickListener {

  final AdDisplayer displayer;
  final Button closeButton;

  CloseButtonListener(AdDisplayer adDisplayer, Button button) {
    this.displayer = adDisplayer;
    this.closeButton = button;
  }

  @Override
  public void onClick(View v) {
    try {
      // Closing is ignored for five seconds after the ad was clicked
      if (this.displayer.clickTime == null || System.currentTimeMillis() - this.displayer.clickTime > 5000L) {
        // Disabled before hiding so a tap during the hide animation is ignored.
        this.closeButton.setEnabled(false);
        this.displayer.hideAd();
        if (this.displayer.loader != null) {
          this.displayer.loader.cancel();
        }
      }
    } catch (Throwable th) {
      Logger.logError("ABAdDisplayer.createCloseButton().onClick() Exception : ", th);
    }
  }

}
