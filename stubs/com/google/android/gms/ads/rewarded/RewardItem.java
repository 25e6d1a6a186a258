// Stand-in for the ad network SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.rewarded;

/**
 * The reward a user earned; the app reads nothing from it.
 */
public class RewardItem {
}
