// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.google.android.gms.ads;

/**
 * A plain object here, unlike the SDK's AdView, which is a ViewGroup.
 */
public class AdView {
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
