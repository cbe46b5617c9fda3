// Stand-in for the Unity Ads SDK (ad service), which no registry here serves.
// No ad is ever ready unless a test's own call to setReady makes one ready; nothing is fetched.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static final Set<String> readyPlacements = new HashSet<>();

    private UnityAds() {
    }

    /**
     * Ignores its arguments and sets nothing up, where the SDK starts initializing.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    /** Only tests call this: makes one ad of the placement ready. */
    public static synchronized void setReady(String placementId) {
        readyPlacements.add(placementId);
    }

    public static synchronized boolean isReady() {
        return !readyPlacements.isEmpty();
    }

    public static synchronized boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    /** Plays the ready ad of the placement to its end; an ad is shown once. */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        boolean ready;
        synchronized (UnityAds.class) {
            ready = readyPlacements.remove(placementId);
        }
        if (!ready) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not ready");
            return;
        }
        // Both are reported before show returns; the SDK reports them as the ad plays.
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
