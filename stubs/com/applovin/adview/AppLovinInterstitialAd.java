// Stand-in for the AppLovin ad SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {
    /**
     * Returns nothing and does nothing here, unlike the SDK, whose create returns an interstitial
     * dialog.
     */
    public static void create(AppLovinSdk sdk, Context context) {
    }
}
