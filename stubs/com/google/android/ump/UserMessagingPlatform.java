// Stand-in for the consent SDK (not served here): only the members this app calls.
package com.google.android.ump;

import android.content.Context;

/**
 * This stand-in shows no consent form, so ad requests are allowed.
 */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return () -> true;
    }
}
