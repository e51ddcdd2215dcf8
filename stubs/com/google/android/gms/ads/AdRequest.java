// Stand-in for the AdMob ad request that the builder c makes; it holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {
}
