// Stand-in for Google Mobile Ads' rewarded video (ad service): nothing in this app creates one.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Only loadAd here; the library's interface also has show and isLoaded.
 */
public interface RewardedVideoAd {
    void loadAd(String adUnitId, AdRequest request);
}
