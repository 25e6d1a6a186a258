// Stand-in for the consent SDK (not served here): only the members this app calls.
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
