// Stand-in for the AppLovin ad SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
