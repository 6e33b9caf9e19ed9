// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): no network, no ad ever loads.
package com.facebook.ads;

/**
 * A plain object here, unlike the SDK's AdView, which is a layout view.
 */
public class AdView {
    public void destroy() {
    }
}
