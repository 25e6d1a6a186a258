// Stand-in for the ad network SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.StandInAd;

public class NativeAd extends StandInAd {
    public NativeAd(String adUnitId) {
        super(adUnitId);
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
