// Stand-in for Play Services ads' AdRequest, written from its callers InterstitialAds,
// CustomRegionsActivity and MyAlbumActivity.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
