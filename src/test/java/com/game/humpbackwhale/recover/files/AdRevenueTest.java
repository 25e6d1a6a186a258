/*
 * Drives AdsUtil.logAdRevenue under Robolectric and checks which events each sink writes to
 * Logcat, in what order and with what values. It also checks how the stored day total and the
 * AppPrefs threshold accumulators change. Each test starts from TestSupport.reset and a freshly
 * started app.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.AppPrefs;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storage.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    private AdsUtil ads;
    private final AppPrefs prefs = AppPrefs.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ads = AdsUtil.getInstance(TestSupport.startApp());
    }

    /**
     * Sends one paid event with the given currency and micros as a native ad on all_native; every
     * other argument is fixed.
     */
    private void pay(String currency, long micros) {
        ads.logAdRevenue("", new AdValue(0, currency, micros), AdsUtil.NATIVE_FORMAT, "test", "all_native", "unit", new ResponseInfo());
    }

    /** Event names logged under the tag, oldest first. */
    private static List<String> events(String tag) {
        // Keeps the first space-separated word of each logged line, which is the event name under
        // the sinks' event-then-value format.
        return TestSupport.logged(tag).stream().map(m -> m.split(" ")[0]).collect(Collectors.toList());
    }

    /**
     * Sets Robolectric's first install time, which the tests vary to choose between
     * install_same_day and install_day_1.
     */
    private static void installedAt(long millis) {
        shadowOf(App.application.getPackageManager())
                .getInternalMutablePackageInfo(App.application.getPackageName()).firstInstallTime = millis;
    }

    private static long startOfToday() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    @Test
    public void onePaidEventReachesEverySink() {
        installedAt(startOfToday());
        prefs.setReferrerType("FB");
        SharedPrefs.put(AppPrefs.KEY_AD_DAY_LTV, 900L);
        // One millisecond before midnight falls on yesterday, so the stored 900 is dropped and the
        // day total becomes just 2500.
        SharedPrefs.put(AppPrefs.KEY_AD_DAY_LTV_TIME, startOfToday() - 1);
        pay("USD", 2500);

        // The FB referrer adds ad_revenue_fb, and an install at today's midnight adds
        // install_same_day.
        assertEquals(Arrays.asList("ad_revenue", "ad_revenue_fb", "ad_revenue_80", "install_same_day"), events("EventTracker"));
        List<String> logged = TestSupport.logged("EventTracker");
        assertTrue(logged.get(0).contains("value=0.0025"));
        // 2500 micros is 0.0025, and ad_revenue_80 carries 0.002, which is 80 percent of it; the
        // trailing comma pins the digits.
        assertTrue(logged.get(2).contains("value=0.002,"));
        assertEquals(Arrays.asList("Purchase", "AdRevenue"), events("TikTokBusinessSdk"));
        assertEquals(Arrays.asList("AdImpression", "purchase"), events("AnalyticsLogger"));
        assertEquals(2500L, SharedPrefs.get(AppPrefs.KEY_AD_DAY_LTV, 0L));
        // 2500 is below every threshold, so the first and last accumulators both simply hold it.
        assertEquals(2500L, prefs.getAdsValue());
        assertEquals(2500L, prefs.getAdsValue005());
    }

    @Test
    public void accumulatorsReportAndRestartAtTheirThresholds() {
        // Twelve hours before today's midnight is yesterday, so every payment logs install_day_1
        // and none logs install_same_day.
        installedAt(startOfToday() - 12 * 60 * 60 * 1000L);
        prefs.setReferrerType("GG");
        for (int i = 0; i < 5; i++) {
            pay("USD", 10000);
        }
        List<String> events = events("EventTracker");
        assertEquals(5, events.stream().filter("ltv_10000"::equals).count());
        assertEquals(2, events.stream().filter("ltv_20000"::equals).count());
        assertEquals(1, events.stream().filter("ltv_30000"::equals).count());
        assertEquals(1, events.stream().filter("ltv_40000"::equals).count());
        assertEquals(1, events.stream().filter("ltv_50000"::equals).count());
        assertEquals(5, events.stream().filter("ad_revenue_gg"::equals).count());
        assertEquals(5, events.stream().filter("install_day_1"::equals).count());
        assertEquals(0, events.stream().filter("install_same_day"::equals).count());
        // Tracing five payments of 10000: the 20000 accumulator reports at payments 2 and 4 and
        // ends at 10000. The 30000 one reports at payment 3 and keeps 20000. The 40000 one reports
        // at payment 4 and keeps 10000. The 10000 and 50000 ones end exactly on a threshold and
        // restart at 0.
        assertEquals(Arrays.asList(0L, 10000L, 20000L, 10000L, 0L), Arrays.asList(prefs.getAdsValue(),
                prefs.getAdsValue002(), prefs.getAdsValue003(), prefs.getAdsValue004(), prefs.getAdsValue005()));
        // The day total never restarts within a day, so five payments of 10000 give 50000.
        assertEquals(50000L, SharedPrefs.get(AppPrefs.KEY_AD_DAY_LTV, 0L));
    }

    @Test
    public void valuesConvertAndRoundHalfDown() {
        // microsToValue divides by a million with no rounding. toRoundedValue keeps two decimals,
        // rounding half down: 0.125 gives 0.12 and 0.015 gives 0.01, while 0.016 gives 0.02.
        assertEquals(1.234567, ads.microsToValue(1234567), 0);
        assertEquals(0.12, ads.toRoundedValue(125000), 0);
        assertEquals(0.01, ads.toRoundedValue(15000), 0);
        assertEquals(0.02, ads.toRoundedValue(16000), 0);
    }

    @Test
    public void anUnknownCurrencyStopsBeforeTheAccumulators() {
        // The failure comes after ad_revenue is logged but before the accumulators or day total
        // are touched.
        assertThrows(IllegalArgumentException.class, () -> pay("??", 5000));
        assertEquals(Arrays.asList("ad_revenue"), events("EventTracker"));
        assertEquals(0L, prefs.getAdsValue());
        assertEquals(0L, SharedPrefs.get(AppPrefs.KEY_AD_DAY_LTV, 0L));
    }
}
