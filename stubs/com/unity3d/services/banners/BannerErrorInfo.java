// Stand-in for the Unity Ads SDK's banner error (see BannerView).
package com.unity3d.services.banners;

/**
 * Empty here; the SDK's banner error gives an error code and message.
 */
public class BannerErrorInfo {
}
