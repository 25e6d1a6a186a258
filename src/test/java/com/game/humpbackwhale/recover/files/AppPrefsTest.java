/*
 * Drives the AppPrefs singleton under Robolectric. The tests cover the subscription check and the
 * page it opens, the remote ad config kept as Base64, running totals and a capped rank, wrapping
 * notification indices, and counters bound to the day or buffered until saved. Each test clears
 * shared state through TestSupport.reset() and a zeroed static scan-size buffer, and reads
 * defaults first.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean;
import com.game.humpbackwhale.recover.files.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import billing.AdFreeChecker;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final AppPrefs prefs = AppPrefs.getInstance();

    @Before
    public void setUp() {
        TestSupport.reset();
        // The buffer is a static field, not a stored preference, so without this the 100 and 50
        // added below would carry into later tests run in the same process.
        AppPrefs.scanSizeAccumulator = 0;
    }

    @Test
    public void checkPremiumOpensSubscriptionPageUnlessOneOfTheFirstThreeIsActive() {
        ShadowApplication app = shadowOf(App.application);
        // With no subscription the call answers false and starts the subscription page from the
        // application context, which is why the new-task flag must be set.
        assertFalse(prefs.checkPremium(App.application));
        Intent started = app.getNextStartedActivity();
        assertEquals(FirstSubsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The default given is true, so reading false proves the extra was put explicitly as
        // false.
        assertFalse(started.getBooleanExtra(FirstSubsActivity.EXTRA_IS_FIRST, true));

        // Passing false keeps the answer but starts nothing.
        assertFalse(prefs.checkPremium(App.application, false));
        assertNull(app.getNextStartedActivity());

        // Index 3 is the fourth subscription; on its own it does not count here, and the page
        // opens again.
        AdFreeChecker.setSubscription(3, true);
        assertFalse(prefs.checkPremium(App.application));
        assertNotNull(app.getNextStartedActivity());

        // Index 1, the second subscription, is enough; index 3 stays on and changes nothing.
        AdFreeChecker.setSubscription(1, true);
        assertTrue(prefs.checkPremium(App.application));
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void remoteAdConfigDefaultsAndRoundTripsThroughBase64() {
        // With nothing stored, the built-in config is returned: a cache time of 3600 and one
        // placement each for the interstitial and the recover reward.
        RemoteAdBean builtIn = prefs.getRemoteAdData();
        assertEquals(3600L, builtIn.getCacheTime());
        assertEquals("insert_ad", builtIn.getAllInsert().get(0).getType());
        assertEquals("recover_reward", builtIn.getRecoverReward().get(0).getName());

        String json = "{\"cache_time\":60,\"all_native\":[{\"id\":\"unit-1\",\"name\":\"all_native\",\"type\":\"native_ad\"}]}";
        // The stored form is the JSON in Base64 without line breaks, as
        // TestSupport.storeRemoteAdConfig writes it; the snake_case keys fill the bean's getters.
        prefs.setRemoteAdData(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        RemoteAdBean stored = prefs.getRemoteAdData();
        assertEquals(60L, stored.getCacheTime());
        assertEquals("unit-1", stored.getAllNative().get(0).getId());

        // An empty stored string gives null, not the built-in config that an unset value gives.
        prefs.setRemoteAdData("");
        assertNull(prefs.getRemoteAdData());
    }

    @Test
    public void totalsAddAndTheRankStopsAt97() {
        prefs.addReleaseSpaceSize(300);
        prefs.addReleaseSpaceSize(200);
        assertEquals(500L, prefs.getReleaseSpaceSize());
        prefs.addReleaseLargeFileSize(40);
        prefs.addReleaseLargeFileSize(2);
        assertEquals(42L, prefs.getReleaseLargeFileSize());
        prefs.incrementBoostTimes();
        prefs.incrementBoostTimes();
        assertEquals(2, prefs.getBoostTimes());

        // The rank starts at 85 and is capped: 95 plus 10 would be 105 but reads back as 97.
        assertEquals(85, prefs.getRecordRankNum());
        prefs.addRecordRankNum(10);
        assertEquals(95, prefs.getRecordRankNum());
        prefs.addRecordRankNum(10);
        assertEquals(97, prefs.getRecordRankNum());
    }

    @Test
    public void indicesWrapAndDefaultsDiffer() {
        assertTrue(prefs.getFirstOpen());
        assertEquals(1, prefs.getNotifyLockIndex());
        assertEquals("#", prefs.getNotifyStorageIndex());
        assertEquals(-1, prefs.getLastNotifyImageCount());
        assertEquals(1000, prefs.getNotifyRequestCode());

        // Each index setter wraps what it stores; for example 8 for the lock index reads back as
        // 0, and 6 for the center index as 2.
        prefs.setNotifyMoreIndex(7);
        assertEquals(1, prefs.getNotifyMoreIndex());
        prefs.setNotifyLargeIndex(5);
        assertEquals(1, prefs.getNotifyLargeIndex());
        prefs.setNotifyCenterIndex(6);
        prefs.setNotifyFunctionIndex(7);
        prefs.setNotifyLockIndex(8);
        assertEquals(2, prefs.getNotifyCenterIndex());
        assertEquals(3, prefs.getNotifyFunctionIndex());
        assertEquals(0, prefs.getNotifyLockIndex());
        prefs.setNotifyRequestCode(2345);
        // 2345 reads back 1000 lower, as 1345.
        assertEquals(1345, prefs.getNotifyRequestCode());
    }

    @Test
    public void dayCountScanSizeAndNotifyTimesFollowTheirRules() {
        prefs.setClickManageAppTimes(3);
        prefs.setClickManageAppTime(System.currentTimeMillis());
        // The count holds only while the stored click time is today; a time 24 hours back makes it
        // read 0.
        assertEquals(3, prefs.getDailyManageAppTimes());
        prefs.setClickManageAppTime(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        assertEquals(0, prefs.getDailyManageAppTimes());

        prefs.addScanSize(100);
        prefs.addScanSize(50);
        // addScanSize only fills the static buffer, so the stored size stays 0 until saveScanSize
        // writes the 150.
        assertEquals(0L, prefs.getScanSize());
        prefs.saveScanSize();
        assertEquals(150L, prefs.getScanSize());

        long before = System.currentTimeMillis();
        // An unset deep-notify time reads as the current time, so the check brackets it between
        // two clock reads.
        long unset = prefs.getNotifyDeepTime();
        assertTrue(unset >= before && unset <= System.currentTimeMillis());
        prefs.setNotifyDeepTime(5);
        assertEquals(5L, prefs.getNotifyDeepTime());
    }

    @Test
    public void simIsoIsLowercasedAndInstallFlagsAreKept() {
        TelephonyManager telephony = (TelephonyManager) App.application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("US");
        prefs.updateSimIso(App.application);
        // The SIM country ISO comes from TelephonyManager and is stored lowercased, so "US"
        // becomes "us".
        assertEquals("us", prefs.getSimIso());

        // Organic defaults to true and referrer to false; each setter's value reads straight back.
        assertTrue(prefs.isOrganic());
        prefs.setOrganic(false);
        assertFalse(prefs.isOrganic());
        assertFalse(prefs.isReferrer());
        prefs.setReferrer(true);
        assertTrue(prefs.isReferrer());
    }
}
