// Stand-in for the AppLovin ad SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
