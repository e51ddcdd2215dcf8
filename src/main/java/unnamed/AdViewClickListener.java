/*
 * Handles a tap on the ad image: on the first tap it records the click time, shows the loading
 * overlay and indicator, and starts loading the ad's target URL with the displayer as the
 * receiver. The indicator is hidden again after a fixed delay.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

final class AdViewClickListener implements View.OnClickListener {

  final AdDisplayer displayer;

  AdViewClickListener(AdDisplayer displayer) {
    this.displayer = displayer;
  }

  @Override
  public final void onClick(View v) {
    try {
      // A non-null click time marks a click in progress, so further taps do nothing.
      if (this.displayer.clickTime == null) {
        this.displayer.clickTime = System.currentTimeMillis();
        this.displayer.loadingOverlay.setVisibility(View.VISIBLE);
        this.displayer.loadingIndicator.setVisibility(View.VISIBLE);
        String url = AdUrlBuilder.build(this.displayer.activity, this.displayer.ad.e);
        this.displayer.loader = new AdLoader();
        this.displayer.loader.load(url, this.displayer);
        // The Handler posts to the looper of the thread running the click, the UI thread here.
        new Handler().postDelayed(new HideButtonTask(this), HideButtonTask.DELAY);
      }
    } catch (Throwable e) {
      // Resetting the click time lets a later tap retry after a failure.
      this.displayer.clickTime = null;
      Logger.logError("ABAdDisplayer.createAdView().onClick() Ad Exception : ", e);
    }
  }

}
