/*
 * Creates and drives three ad providers for one activity: a Vungle video player, AdBuddiz
 * interstitials and an AdMob banner view. The constructor registers each provider with an id from
 * string resources, caches interstitials and builds the banner hidden. It swallows setup
 * exceptions for Vungle and the banner, so one failure does not stop the rest. Interstitials and
 * showing the banner need GameProgress.unusedFlagF to be false, while video playback ignores that
 * flag. The host forwards pause and resume and calls destroy at the end.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.quatelix.huey.GameProgress;
import com.quatelix.huey.R;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

import java.util.Random;

public final class AdManager {
    private final Activity activity;
    private final VunglePub vungle = VunglePub.getInstance();
    /**
     * Stays null when the AdView constructor throws, which is why each use checks it.
     */
    private AdView adView;
    private final Random random = new Random();

    public AdManager(final Activity activity) {
        this.activity = activity;
        try {
            vungle.init(this.activity.getApplicationContext(), this.activity.getString(R.string.vungle_app_id));
        }
        catch (final Exception e) {}
        AdBuddiz.setPublisherKey(this.activity.getString(R.string.adbuddiz_app_id));
        AdBuddiz.cacheAds(this.activity);
        try {
            this.adView = new AdView(this.activity);
            this.adView.setAdUnitId(this.activity.getString(R.string.admob_app_id));
            this.adView.setAdSize(com.google.android.gms.ads.d.a);
            this.adView.a(new com.google.android.gms.ads.c().a("game").a("entertainment").a());
            this.adView.bringToFront();
            this.adView.setVisibility(View.GONE);
        }
        catch (final Exception e) {}
    }

    /**
     * True when either the static or the instance Vungle check reports a video.
     */
    private boolean isAdAvailable() {
        // both availability checks always run
        return this.vungle != null && (com.vungle.sdk.VunglePub.isVideoAvailable() | this.vungle.isCachedAdAvailable());
    }

    public final AdView getAdView() {
        return this.adView;
    }

    /**
     * @param visibility 0 shows the banner, 1 hides it
     */
    public final void setAdVisibility(final int visibility) {
        // Values other than 0 and 1 change nothing.
        switch (visibility) {
            case 0: {
                if (!GameProgress.unusedFlagF && this.adView != null) {
                    this.adView.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
            case 1: {
                if (this.adView != null) {
                    this.adView.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Plays only when a video is available, then hands a non-null listener a second check made
     * after playAd, so it reports the state afterwards, not whether playback started.
     */
    public final void playVideo(final AdAvailabilityListener adAvailabilityListener) {
        if (this.isAdAvailable() && this.vungle != null) {
            final AdConfig globalAdConfig = this.vungle.getGlobalAdConfig();
            globalAdConfig.setSoundEnabled(GameProgress.soundOn);
            this.vungle.playAd(globalAdConfig);
        }
        if (adAvailabilityListener != null) {
            adAvailabilityListener.onAvailabilityChecked(this.isAdAvailable());
        }
    }

    public final void onResume() {
        if (this.vungle != null) {
            this.vungle.onResume();
        }
    }

    public final void onPause() {
        if (this.vungle != null) {
            this.vungle.onPause();
        }
    }

    public final void maybeShowAd() {
        // nextInt(9) gives 0 to 8 and the test passes for 0, 1 and 2, so about one call in three
        // tries an interstitial.
        if (!GameProgress.unusedFlagF && this.random.nextInt(9) <= 2) {
            this.showInterstitial();
        }
    }

    public final void showAdIfEnabled() {
        if (!GameProgress.unusedFlagF) {
            this.showInterstitial();
        }
    }

    public final void showInterstitial() {
        // Nothing is shown when the provider is not ready, and there is no retry.
        if (!GameProgress.unusedFlagF && AdBuddiz.isReadyToShowAd(this.activity)) {
            AdBuddiz.showAd(this.activity);
        }
    }

    public final void destroy() {
        if (this.adView != null) {
            this.adView.a();
        }
    }
}
