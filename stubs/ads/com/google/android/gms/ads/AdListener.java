// Stand-in for the Mobile Ads SDK's listener: no ad loads here, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
