// Stand-in for the TikTok business SDK (not served here): only the members this app calls.
package com.tiktok.appevents.contents;

public class TTContentsEventConstants {
    public enum Currency {
        USD
    }
}
