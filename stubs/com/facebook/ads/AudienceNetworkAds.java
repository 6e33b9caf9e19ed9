// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Does nothing here, unlike the SDK's initializer.
     */
    public static void initialize(Context context) {
    }
}
