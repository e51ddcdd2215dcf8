/*
 * Opens the link set as field h in the ad configuration when the branding view is tapped; any
 * failure, such as a bad URL or no browser, is only logged.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BuddizClickListener implements View.OnClickListener {

  final AdDisplayer displayer;

  BuddizClickListener(AdDisplayer adDisplayer) {
    this.displayer = adDisplayer;
  }

  @Override
  public void onClick(View view) {
    try {
      String url = AdManager.getInstance().getConfig().h;
      this.displayer.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (Throwable th) {
      Logger.logError("ABAdDisplayer.createByAdBuddiz().onClick() Exception : ", th);
    }
  }
  
}
