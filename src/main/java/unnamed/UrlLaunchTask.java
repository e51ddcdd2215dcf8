/*
 * Handles an ad click that resolved to a target URL. It first reports the click for this ad and
 * placement, tells any registered delegate, and hides the ad, and only then opens the URL. If no
 * app can open a market link, it retries with the matching Play Store web address. Other failures
 * are only logged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;

final class UrlLaunchTask implements Runnable {

  final AdDisplayer displayer;
  final String url;

  UrlLaunchTask(AdDisplayer adDisplayer, String url) {
    this.displayer = adDisplayer;
    this.url = url;
  }

  @Override
  public final void run() {
    try {
      com.purplebrain.adbuddiz.sdk.a.b clickRequest = new com.purplebrain.adbuddiz.sdk.a.b();
      clickRequest.a(this.displayer.ad);
      clickRequest.a(this.displayer.placement);
      // The click is reported before the launch, so it counts even when no app can open the URL.
      clickRequest.d();
      AdBuddizDelegate adBuddizDelegate = AdBuddiz.getDelegate();
      if (adBuddizDelegate != null) {
        adBuddizDelegate.didClick();
      }
      this.displayer.hideAd();
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
      this.displayer.activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Without a market app, open the same page on the Play Store web site
      if (this.url.startsWith("market")) {
        String url = this.url;
        if (url.startsWith("market://details?")) {
          url = url.replace("market://details?", "https://play.google.com/store/apps/details?");
        } else if (url.startsWith("market://search?")) {
          url = url.replace("market://search?", "https://play.google.com/store/search?");
        }
        // Other market forms keep their scheme and fail again; that second failure is ignored, as
        // is the failure of a non-market URL.
        try {
          this.displayer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ee) {
        }
      }
    } catch (Throwable e) {
      Logger.logError("ABAdClickManager.launchActivityForUrl() Exception : ", e);
    }
  }

}
