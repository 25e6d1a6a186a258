// Stand-in for the ad network SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * With no mediation here, no adapter loaded the ad and the response has no extras.
 */
public class ResponseInfo {
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
