// Stand-in for the Unity Ads SDK's banner: a plain, empty view that reports loaded until destroyed.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            // Reported before load returns and never as a failure, unlike the SDK, which fetches
            // first.
            listener.onBannerLoaded(this);
        }
    }

    /** Drops the listener: a destroyed banner reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
