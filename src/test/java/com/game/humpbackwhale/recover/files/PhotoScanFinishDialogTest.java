/*
 * Shows PhotoScanFinishDialog over the launched MainActivity and checks its message, width and
 * close behaviour. It also checks which ads appear, depending on the finished flag, the cached
 * interstitials, the native placements in the remote config and the subscription. An interstitial
 * counts as shown only when an impression line is logged under EventTracker, and a native ad
 * counts as shown only when it has been handed to the TemplateView container.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.humpbackwhale.recover.files.activity.MainActivity;
import com.game.humpbackwhale.recover.files.dialog.PhotoScanFinishDialog;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.google.android.ads.nativetemplates.TemplateView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.AdFreeChecker;

@RunWith(RobolectricTestRunner.class)
public class PhotoScanFinishDialogTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.startApp();
    }

    /**
     * Builds the dialog through its companion factory and then idles the main looper, so that the
     * fragment transaction and its posted work finish before requireDialog reads the dialog.
     */
    private Dialog show(int num, boolean isFinish) {
        PhotoScanFinishDialog fragment = PhotoScanFinishDialog.Companion.newInstance(num, isFinish);
        fragment.show(activity.getSupportFragmentManager(), "scan");
        TestSupport.idle();
        return fragment.requireDialog();
    }

    /**
     * Matches a logged impression naming the photo_scan_done_complete placement.
     */
    private boolean interstitialShown() {
        return TestSupport.logged("EventTracker").stream()
                .anyMatch(m -> m.startsWith("ad_impression") && m.contains("photo_scan_done_complete"));
    }

    @Test
    public void unfinishedScanShowsCountWithoutAdsAndClosesOnlyByButton() {
        Dialog dialog = show(12, false);
        assertEquals("Scan finished: 12 photos found", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The window takes 90 percent of the display width, truncated to an int; a 1000-pixel
        // display gives 900.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f), dialog.getWindow().getAttributes().width);
        // Neither back nor an outside touch closes it, so only btn_close can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_container).getVisibility());
        assertFalse(interstitialShown());

        dialog.findViewById(R.id.btn_close).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishedScanShowsInterstitialThenNativeAd() {
        // Runs the main-looper work delayed up to two minutes after startup, so whatever the app
        // timed in that span has happened before the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        TemplateView container = show(5, true).findViewById(R.id.native_ad_container);
        assertTrue(interstitialShown());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(container.getNativeAd());
    }

    @Test
    public void finishedScanWithNoInterstitialCachedStillShowsNativeAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // With the interstitial cache emptied, no impression is logged, yet the native ad is still
        // placed.
        AdsUtil.getInstance(activity).interstitialAds.clear();
        TemplateView container = show(5, true).findViewById(R.id.native_ad_container);
        assertFalse(interstitialShown());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNotNull(container.getNativeAd());
    }

    @Test
    public void finishedScanWithNoNativePlacementKeepsTheContainerHidden() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The config keeps an interstitial placement but lists no native one, so the dialog shows
        // while its container stays hidden.
        String json = "{\"all_insert\":[{\"id\":\"x\",\"name\":\"all_insert\",\"type\":\"insert_ad\"}],\"all_native\":[]}";
        TestSupport.storeRemoteAdConfig(json);
        Dialog dialog = show(5, true);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void premiumUserSeesNoAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The fourth subscription alone is enough to suppress both the interstitial and the native
        // ad.
        AdFreeChecker.setSubscription(3, true);
        TemplateView container = show(5, true).findViewById(R.id.native_ad_container);
        assertFalse(interstitialShown());
        assertEquals(View.GONE, container.getVisibility());
        assertNull(container.getNativeAd());
    }
}
