/*
 * Finishes hiding the ad once the hide animation ends, calling the displayer's static helper and
 * then its onAdHidden callback; errors are logged so a failure cannot crash the animation loop.
 */
package unnamed;

import android.view.animation.Animation;

final class HideAdAnimationListener implements Animation.AnimationListener {

  final AdDisplayer displayer;

  HideAdAnimationListener(AdDisplayer adDisplayer) {
    this.displayer = adDisplayer;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    try {
      AdDisplayer.access$1000(this.displayer);
      this.displayer.onAdHidden();
    } catch (Throwable e) {
      Logger.logError("ABAdDisplayer.hideAd().onAnimationEnd() Exception : ", e);
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationStart(Animation animation) {}
  
}
