/*
 * Exercises AdsUtil under Robolectric with a freshly started app per test. The tests cover loading
 * each full-screen format under its configured unit id, readiness and cache expiry, and the
 * interstitial spacing rule. They also cover show callbacks and reloads, native template loading
 * and caching, hiding ad holders, the click cap and its twelve-hour window, and adapter status
 * logging. Many tests advance the main looper with TestSupport.idle or idleFor so that loads
 * finish, so assertions on either side of an idle show the state before and after loading.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.game.humpbackwhale.recover.files.activity.MainActivity;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean.AdBean;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.AppPrefs;
import com.google.android.ads.nativetemplates.TemplateFullView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.AdFreeChecker;
import storage.SharedPrefs;

/** AdsUtil as the launcher leaves it: consent checker set and the interstitial preloaded. */
@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {
    private MainActivity activity;
    private AdsUtil ads;
    /**
     * Records callback invocations in order; tests compare it as a whole list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.startApp();
        ads = AdsUtil.getInstance(activity);
    }

    /**
     * Appends loaded or failed to calls, so a test can see how many native loads succeeded and in
     * what order.
     */
    private AdsUtil.NativeAdCallback recordingCallback() {
        return new AdsUtil.NativeAdCallback() {
            @Override
            public void onLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onFailed() {
                calls.add("failed");
            }
        };
    }

    @Test
    public void eachFullScreenFormatLoadsUnderItsUnitId() {
        // Only three formats are requested here; the interstitial checked below comes from the
        // preload.
        ads.loadAds("splash_open", "recover_reward");
        ads.loadAdForPlacement("bin_reward_insert");
        TestSupport.idle();
        // Each cache map is keyed by ad unit id, not by placement name, and each loaded ad reports
        // that same id.
        assertEquals(ads.getAllInsertId(), ads.interstitialAds.get(ads.getAllInsertId()).getAdUnitId());
        assertEquals(ads.getSplashOpenId(), ads.appOpenAds.get(ads.getSplashOpenId()).getAdUnitId());
        assertEquals(ads.getRecoverRewardId(), ads.rewardedAds.get(ads.getRecoverRewardId()).getAdUnitId());
        assertEquals(ads.getBinRewardInsertId(), ads.rewardedInterstitialAds.get(ads.getBinRewardInsertId()).getAdUnitId());
    }

    @Test
    public void nothingLoadsForAdFreeUsersAndAFailedLoadLeavesNothingReady() {
        // With the subscription set to ad-free, loadAds requests nothing and the interstitial
        // reads as not ready.
        AdFreeChecker.setSubscription(0, true);
        ads.loadAds("recover_reward");
        TestSupport.idle();
        assertNull(ads.rewardedAds.get(ads.getRecoverRewardId()));
        assertFalse(ads.isInterstitialReady("all_insert"));
        // Restored so the rest of the test loads normally.
        AdFreeChecker.setSubscription(0, false);

        // This remote config gives all_insert an empty unit id. The load is attempted and keyed
        // under the empty string, but it fails, so checkInterstitialReady stays false.
        String json = "{\"all_insert\":[{\"id\":\"\",\"name\":\"all_insert\",\"type\":\"insert_ad\"}]}";
        TestSupport.storeRemoteAdConfig(json);
        ads = AdsUtil.getInstance(activity);
        ads.loadAdForPlacement("all_insert");
        TestSupport.idle();
        assertTrue(ads.interstitialAds.containsKey(""));
        assertFalse(ads.checkInterstitialReady("all_insert", false));
    }

    @Test
    public void readinessAgesOutFullScreenAdsButNotRewardedOnes() {
        String insertId = ads.getAllInsertId();
        assertTrue(ads.isInterstitialReady("all_insert"));
        InterstitialAd stale = ads.getInterstitialAd();
        // Back-dating the load time to one millisecond past cacheTimeSeconds expires the cached
        // interstitial. isInterstitialReady then reports false and starts a reload, and the idle
        // finishes it with a different ad.
        ads.interstitialLoadTimes.put(insertId, System.currentTimeMillis() - 1000 * AdsUtil.cacheTimeSeconds - 1);
        assertFalse(ads.isInterstitialReady("all_insert"));
        TestSupport.idle();
        assertNotSame(stale, ads.getInterstitialAd());
        assertTrue(ads.checkInterstitialReady("all_insert", false));

        // The app open ad was not preloaded, so the first check is false but still starts a load;
        // after idling the ad is available.
        assertFalse(ads.isAppOpenAvailable("splash_open"));
        TestSupport.idle();
        assertTrue(ads.isAppOpenAvailable("splash_open"));
        // A load time of 0 is far older than the cache limit, so the app open ad counts as
        // expired.
        ads.appOpenLoadTimes.put(ads.getSplashOpenId(), 0L);
        assertFalse(ads.checkAppOpenAvailable("splash_open", false));

        // The rewarded and rewarded interstitial checks likewise start a load when they find
        // nothing, and both ads are ready after idling.
        assertFalse(ads.isRewardedReady("recover_reward"));
        assertFalse(ads.isRewardedInterstitialReady("bin_reward_insert"));
        TestSupport.idle();
        assertTrue(ads.isRewardedReady("recover_reward"));
        assertTrue(ads.isRewardedInterstitialReady("bin_reward_insert"));
    }

    @Test
    public void interstitialShowsKeepTwoMinutesApartUnlessForced() {
        List<InterstitialAd> done = new ArrayList<>();
        // A show this soon after startup falls inside the two-minute gap, so nothing is shown and
        // the callback gets null.
        ads.showInterstitial(activity, "all_insert", done::add, "test");
        assertEquals(Collections.singletonList(null), done);

        // After two minutes the cached ad is shown, passed to the callback and removed from the
        // cache; idling loads a replacement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        InterstitialAd first = ads.getInterstitialAd();
        done.clear();
        ads.showInterstitial(activity, "all_insert", done::add, "test");
        assertEquals(Collections.singletonList(first), done);
        assertNull(ads.getInterstitialAd());
        TestSupport.idle();
        InterstitialAd reloaded = ads.getInterstitialAd();
        assertNotNull(reloaded);

        done.clear();
        // An immediate show gives null. A minute later forceShowInterstitial ignores the gap and
        // shows reloaded. A minute after that the plain show is allowed and shows third. So
        // neither the refused show nor the forced one restarts the gap, which still counts from
        // the earlier plain show.
        ads.showInterstitial(activity, "all_insert", done::add, "test");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ads.forceShowInterstitial(activity, "all_insert", done::add, "test");
        TestSupport.idle();
        InterstitialAd third = ads.getInterstitialAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        ads.showInterstitial(activity, "all_insert", done::add, "test");
        assertEquals(Arrays.asList(null, reloaded, third), done);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // With the gap passed but the cache emptied, the show gives null and starts a fresh load,
        // which the idle completes.
        ads.interstitialAds.clear();
        done.clear();
        ads.showInterstitial(activity, "all_insert", done::add, "test");
        assertEquals(Collections.singletonList(null), done);
        TestSupport.idle();
        assertNotNull(ads.getInterstitialAd());
    }

    @Test
    public void appOpenAndRewardedShowsCallBackThenReload() {
        ads.loadAds("splash_open", "recover_reward", "bin_reward_insert");
        TestSupport.idle();
        AppOpenAd open = ads.appOpenAds.get(ads.getSplashOpenId());
        // Every callback below has run by the time its show returns, since the list is checked
        // with no idle in between.
        ads.showAppOpenAd(activity, "splash_open", () -> calls.add("closed"), "test");
        ads.showRewarded(activity, "recover_reward", new AdsUtil.RewardedCallback() {
            @Override
            public void onRewardEarned(String type) {
                calls.add("earned " + type);
            }

            @Override
            public void onAdClose() {
                calls.add("rewarded closed");
            }
        }, "test");
        ads.showRewardedInterstitial(activity, "bin_reward_insert", new AdsUtil.RewardedInterstitialCallback() {
            @Override
            public void onRewardEarned(String type) {
                calls.add("earned " + type);
            }

            @Override
            public void onAdDismissed(String type) {
                calls.add("dismissed " + type);
            }
        }, "test");
        // The reported reward type is the placement name. Each shown ad leaves its cache at once,
        // and replacements arrive only after idling.
        assertEquals(Arrays.asList("closed", "earned recover_reward", "rewarded closed",
                "earned bin_reward_insert", "dismissed bin_reward_insert"), calls);
        assertNull(ads.appOpenAds.get(ads.getSplashOpenId()));
        assertNull(ads.rewardedAds.get(ads.getRecoverRewardId()));
        assertNull(ads.rewardedInterstitialAds.get(ads.getBinRewardInsertId()));

        TestSupport.idle();
        assertNotSame(open, ads.appOpenAds.get(ads.getSplashOpenId()));
        assertNotNull(ads.appOpenAds.get(ads.getSplashOpenId()));
        assertNotNull(ads.rewardedAds.get(ads.getRecoverRewardId()));
        assertNotNull(ads.rewardedInterstitialAds.get(ads.getBinRewardInsertId()));
    }

    @Test
    public void templatesShowTheLoadingViewUntilTheAdIsBound() {
        // Each template kind shows a loading view tagged NATIVE_LOAD_TAG and hides ads_content
        // until the ad binds; after loading, the tag is gone and the content is visible.
        TemplateView template = new TemplateView(activity, null);
        TemplateFullView full = new TemplateFullView(activity, null);
        ads.loadTemplateNativeAd(activity, template, ads.getAdBean("all_native"), recordingCallback(), "template");
        ads.loadFullNativeAd(activity, full, ads.getAdBean("all_native"), recordingCallback(), "full");
        for (TemplateView view : Arrays.asList(template, full)) {
            assertNotNull(view.findViewWithTag(ads.NATIVE_LOAD_TAG));
            assertEquals(View.INVISIBLE, view.findViewById(R.id.ads_content).getVisibility());
        }
        TestSupport.idle();
        for (TemplateView view : Arrays.asList(template, full)) {
            assertNull(view.findViewWithTag(ads.NATIVE_LOAD_TAG));
            assertEquals(View.VISIBLE, view.findViewById(R.id.ads_content).getVisibility());
            assertNotNull(view.getNativeAd());
        }

        TemplateView failing = new TemplateView(activity, null);
        // An empty unit id makes the load fail; the loading view is still removed, and failed is
        // recorded after the two loaded entries.
        ads.loadTemplateNativeAd(activity, failing, new AdBean("", "all_native", "native_ad"), recordingCallback(), "failing");
        TestSupport.idle();
        assertNull(failing.findViewWithTag(ads.NATIVE_LOAD_TAG));
        assertNull(failing.getNativeAd());
        assertEquals(Arrays.asList("loaded", "loaded", "failed"), calls);
    }

    @Test
    public void unknownOrEmptyPlacementsLoadAndShowNothing() {
        assertFalse(ads.isRewardedReady("unknown"));
        TemplateView unknown = new TemplateView(activity, null);
        // A placement with no config hides the holder instead of leaving it empty.
        ads.showNativeAdById(activity, unknown, "unknown", null, "test");
        assertEquals(View.GONE, unknown.getVisibility());

        // Here all_native has an empty list, so its readiness check is false and showing it hides
        // the holder.
        String json = "{\"all_insert\":[{\"id\":\"x\",\"name\":\"all_insert\",\"type\":\"insert_ad\"}],\"all_native\":[]}";
        TestSupport.storeRemoteAdConfig(json);
        ads = AdsUtil.getInstance(activity);
        assertFalse(ads.checkInterstitialReady("all_native", true));
        TemplateView empty = new TemplateView(activity, null);
        ads.showNativeAdById(activity, empty, "all_native", null, "test");
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void preloadedNativeAdIsShownFromTheCacheAndOthersLoadLive() {
        AdBean bean = ads.getAdBean("all_native");
        // preloadNativeAd stores the loaded ad in nativeAds under its last argument, and
        // showNativeAd later looks it up by that same key.
        ads.preloadNativeAd(activity, bean, recordingCallback(), "cached");
        TestSupport.idle();
        NativeAd cached = ads.nativeAds.get("cached");
        assertNotNull(cached);

        TemplateView fromCache = new TemplateView(activity, null);
        // An ad taken from the cache is bound at once, with no loading view and no idle needed.
        ads.showNativeAd(activity, fromCache, bean, null, "cached");
        assertSame(cached, fromCache.getNativeAd());
        assertNull(fromCache.findViewWithTag(ads.NATIVE_LOAD_TAG));

        TemplateView live = new TemplateView(activity, null);
        // The key live has no cached ad, so a new one loads.
        ads.showNativeAdById(activity, live, "all_native", null, "live");
        TestSupport.idle();
        assertNotNull(live.getNativeAd());
        assertNotSame(cached, live.getNativeAd());
    }

    @Test
    public void nativeHoldersHideWhenAdsCannotShow() {
        AdBean bean = ads.getAdBean("all_native");
        TemplateView noConsent = new TemplateView(activity, null);
        // A null consent checker makes canShowAd false, so the holder is hidden.
        ads.setConsentChecker(null);
        ads.showNativeAd(activity, noConsent, bean, null, "test");
        assertEquals(View.GONE, noConsent.getVisibility());

        ads.setConsentChecker(() -> true);
        // With consent granted but an ad-free subscription, the full template is hidden too.
        AdFreeChecker.setSubscription(2, true);
        TemplateFullView adFree = new TemplateFullView(activity, null);
        ads.loadFullNativeAd(activity, adFree, bean, null, "test");
        assertEquals(View.GONE, adFree.getVisibility());
    }

    @Test
    public void clicksAreCountedStoredAndCapped() {
        ads.setConsentChecker(null);
        assertFalse(ads.canShowAd());
        ads.setConsentChecker(() -> true);
        assertTrue(ads.canShowAd());

        InterstitialAd ad = ads.getInterstitialAd();
        // Firing onAdClicked through the attached full-screen callback raises adClickCount, stores
        // it under adClickCountKey and logs an ad_click event.
        ads.attachInterstitialCallbacks("all_insert", ad, shown -> { }, "test", true);
        ad.getFullScreenContentCallback().onAdClicked();
        assertEquals(1, ads.adClickCount);
        assertEquals(1, SharedPrefs.getInt(AppPrefs.adClickCountKey, 0));
        assertTrue(TestSupport.logged("EventTracker").stream().anyMatch(m -> m.startsWith("ad_click")));

        // Ads stay allowed while the count is below MAX_CLICKS and are refused once it reaches the
        // cap.
        ads.adClickCount = AdsUtil.MAX_CLICKS - 1;
        assertTrue(ads.canShowAd());
        ads.adClickCount = AdsUtil.MAX_CLICKS;
        assertFalse(ads.canShowAd());
    }

    @Test
    public void theClickWindowRestartsAfterTwelveHours() {
        long hour = 60 * 60 * 1000L;
        // A count stored 11 hours ago survives a rebuilt instance. At 13 hours the count resets to
        // 0 and is saved, and the window time is rewritten to now.
        SharedPrefs.put(AppPrefs.adClickCountKey, 7);
        SharedPrefs.put(AppPrefs.adClickTimeKey, System.currentTimeMillis() - 11 * hour);
        // Clearing the singleton makes getInstance build a new AdsUtil that rereads the stored
        // count and time.
        AdsUtil.instance = null;
        assertEquals(7, AdsUtil.getInstance(activity).adClickCount);

        SharedPrefs.put(AppPrefs.adClickTimeKey, System.currentTimeMillis() - 13 * hour);
        AdsUtil.instance = null;
        assertEquals(0, AdsUtil.getInstance(activity).adClickCount);
        assertEquals(0, SharedPrefs.getInt(AppPrefs.adClickCountKey, -1));
        assertTrue(System.currentTimeMillis() - SharedPrefs.get(AppPrefs.adClickTimeKey, 0L) < hour);
    }

    @Test
    public void adapterStatusLoggingGoesOnPastAFailingAdapter() {
        ads.initAds(activity);
        List<String> described = new ArrayList<>();
        Map<String, AdapterStatus> adapters = new LinkedHashMap<>();
        // LinkedHashMap keeps broken ahead of ready, so the recorded list shows the failing
        // adapter was asked first and logging still went on to the next one.
        adapters.put("broken", status(null, described));
        adapters.put("ready", status("Ready", described));
        AdsUtil.handleInitStatus(() -> adapters);
        assertEquals(Arrays.asList(null, "Ready"), described);
    }

    /**
     * This stub records each description request and throws when the description is null.
     */
    private static AdapterStatus status(String description, List<String> described) {
        return new AdapterStatus() {
            @Override
            public String getDescription() {
                described.add(description);
                if (description == null) {
                    throw new IllegalStateException("no description");
                }
                return description;
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
    }
}
