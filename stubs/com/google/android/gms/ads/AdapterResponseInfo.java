// Stand-in for the ad network SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

/**
 * The mediation adapter behind an ad; this stand-in has none, so nothing creates one.
 */
public interface AdapterResponseInfo {
    String getAdSourceName();

    String getAdSourceId();

    String getAdSourceInstanceName();

    String getAdSourceInstanceId();
}
