// Stand-in for Google Mobile Ads' reward (see RewardedVideoAd).
package com.google.android.gms.ads.reward;

/**
 * Empty here; the library's RewardItem gives the reward's type and amount.
 */
public interface RewardItem {
}
