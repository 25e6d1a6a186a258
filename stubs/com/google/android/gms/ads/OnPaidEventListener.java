// Stand-in for the ad network SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
