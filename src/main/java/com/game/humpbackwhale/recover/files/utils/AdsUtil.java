/*
 * Loads, caches and shows Google Mobile Ads formats (interstitial, app-open, rewarded,
 * rewarded-interstitial and native) through one process-wide AdsUtil instance, and reports the
 * revenue they earn. Placement names such as "all_insert" resolve through remoteAdConfig to AdBean
 * entries, whose type string picks the loader and whose id becomes the key of the per-format cache
 * maps. Native ads are the exception and are cached under their analytics name. The show methods
 * attach full-screen callbacks that clear the cache slot and start a reload once an ad is
 * dismissed or fails to show. Paid-event listeners feed logAdRevenue, which sends revenue to
 * analytics events, the TikTok SDK and persisted lifetime-value accumulators, while a persisted
 * click counter and a ConsentChecker gate several of the show paths.
 */
package com.game.humpbackwhale.recover.files.utils;

import logging.AnalyticsLogger;

import billing.AdFreeChecker;

import storage.SharedPrefs;

import analytics.EventTracker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.game.humpbackwhale.recover.files.App;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean.AdBean;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateFullView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTAdRevenueEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEvent;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared instance is built by getInstance and registered with the process lifecycle in its
 * constructor. Its cache maps are plain HashMaps written from SDK load and show callbacks. Each
 * map holds at most one ad per key, and a null value marks a slot that was emptied by a failed
 * load or a finished show.
 */
public class AdsUtil extends AdListener implements LifecycleObserver {
    /**
     * These values are matched against AdBean.getType() in loadAdByType. NATIVE_AD_TYPE has no
     * case in that switch, so a native bean passed there falls to the default branch and loads
     * nothing.
     */
    public static final String NATIVE_AD_TYPE = "native_ad";
    public static final String INTERSTITIAL_AD_TYPE = "insert_ad";
    public static final String OPEN_AD_TYPE = "open_ad";
    public static final String REWARD_AD_TYPE = "reward_ad";
    public static final String REWARD_INSERT_AD_TYPE = "reward_insert_ad";

    /**
     * getInstance overwrites this on every call with the remote cache time. Interstitial and
     * app-open ads count as ready only while younger than this many seconds; for example, 3600
     * becomes a limit of 3,600,000 ms in the age checks.
     */
    public static long cacheTimeSeconds = 3600;
    /**
     * canShowAd returns false once adClickCount reaches this value. The counter is persisted, so
     * the cap survives restarts until the constructor's 12-hour reset clears it.
     */
    public static final int MAX_CLICKS = 25;
    /**
     * Incremented in the native and interstitial click callbacks and written to SharedPrefs each
     * time, so a new instance reloads it. App-open and rewarded clicks are logged but do not raise
     * it.
     */
    public int adClickCount = 0;

    //------------------------运营广告格式-------------------------
    //广告类型：原生
    public static final String NATIVE_FORMAT = "TYPE_NATIVE";
    //广告类型：插页
    public static final String INTERSTITIAL_FORMAT = "TYPE_INTERSTITIAL";
    //广告类型：开屏
    public static final String OPEN_FORMAT = "TYPE_OPEN";
    //广告类型：横幅
    public static final String BANNER_FORMAT = "TYPE_BANNER";
    //广告类型：激励广告
    public static final String REWARDED_FORMAT = "TYPE_REWARDED";
    //广告类型：激励插页广告
    public static final String REWARDED_INTERSTITIAL_FORMAT = "TYPE_REWARDED_INTERSTITIAL";


    /**
     * Receives the impression, click and revenue events that the ad callbacks in this class log.
     */
    public final EventTracker analytics;


    /**
     * Fired by showAppOpenAd only after the ad is dismissed or fails to show. It is not called
     * when no app-open ad was cached.
     */
    public interface AppOpenCallback {
        void onClosed();
    }

    /**
     * onRewardEarned receives the adType passed to showRewarded. onAdClose runs on dismissal only;
     * a failed show calls neither method.
     */
    public interface RewardedCallback {
        void onRewardEarned(String type);

        void onAdClose();
    }

    /**
     * Both methods receive the adType passed to showRewardedInterstitial. A failed show calls
     * neither of them.
     */
    public interface RewardedInterstitialCallback {
        void onRewardEarned(String type);

        void onAdDismissed(String type);
    }

    /**
     * Receives the ad that was shown once it is dismissed, or null when nothing was shown because
     * the gate refused or the cache was empty. A show that fails after starting does not call it.
     */
    public interface InterstitialCallback {
        void onInterstitialDone(InterstitialAd interstitialAd);
    }

    /**
     * onLoaded runs before the ad is bound into the holder, or when a preloaded ad is cached.
     * onFailed runs when the SDK reports a load failure.
     */
    public interface NativeAdCallback {
        void onLoaded();

        void onFailed();
    }

    /**
     * canShowAd delegates to this check. While no checker is set, canShowAd returns false, so the
     * gated paths show nothing until setConsentChecker is called.
     */
    public interface ConsentChecker {
        boolean isAllowed();
    }

    /**
     * Keyed by ad unit id. The show and ready checks read the slot under getAllInsertId(), which
     * is the first all_insert entry, and that is the same entry getAdBean hands to the loader.
     */
    public final HashMap<String, InterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Holds the wall-clock time in milliseconds of the last successful load. A missing entry is
     * read as 0, which makes the age check fail, so the ad is treated as stale.
     */
    public final HashMap<String, Long> interstitialLoadTimes = new HashMap<>();

    /**
     * Keyed by ad unit id and read under getSplashOpenId(). The slot is cleared after a dismissal
     * or a failed show.
     */
    public final HashMap<String, AppOpenAd> appOpenAds = new HashMap<>();
    /**
     * Holds the load time of each app-open ad. checkAppOpenAvailable compares it with
     * cacheTimeSeconds in the same way as the interstitial check.
     */
    public final HashMap<String, Long> appOpenLoadTimes = new HashMap<>();

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile AdsUtil instance;
    /**
     * Refreshed from AppPrefs on every getInstance call. The id getters below read entry 0 of its
     * lists, so each of those lists needs at least one entry before they are called.
     */
    public static RemoteAdBean remoteAdConfig;

    /**
     * Keyed by ad unit id. loadRewarded skips its request while the slot is non-null, so the slot
     * must be cleared before a reload can run.
     */
    public final HashMap<String, RewardedAd> rewardedAds = new HashMap<>();
    /**
     * Keyed by ad unit id. loadRewardedInterstitial does not check this map before loading, so
     * each call sends a new request.
     */
    public final HashMap<String, RewardedInterstitialAd> rewardedInterstitialAds = new HashMap<>();
    /**
     * Keyed by analyticsName rather than ad id. cacheNativeAd fills it and showNativeAd reads it
     * back under the same name.
     */
    public final HashMap<String, NativeAd> nativeAds = new HashMap<>();

    /**
     * Created once inside getInstance after the constructor has returned. Each load calls build()
     * on it to get a fresh AdRequest.
     */
    public static AdRequest.Builder adRequestBuilder;

    public ConsentChecker consentChecker;

    public static final String TAG = "AdsUtil";
    /**
     * The SDK is initialized here only when the UMP consent information says ads can be requested.
     * Otherwise this constructor does not initialize it.
     */
    public AdsUtil(Context context) {
        if (UserMessagingPlatform.getConsentInformation(context).canRequestAds()) {
            initAds(context);
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        //广告时间
        adClickCount = SharedPrefs.getInt(AppPrefs.adClickCountKey, 0);
        // The stored time marks the start of the current click-count window. A value of 0 means no
        // window has been recorded yet.
        long adClickTime = SharedPrefs.prefs.getLong(AppPrefs.adClickTimeKey, 0L);
        if (adClickTime == 0) {
            // On the first run the window starts now and the loaded count is kept as it is.
            SharedPrefs.put(AppPrefs.adClickTimeKey, System.currentTimeMillis());
        }else {
            // the click counter is reset every 12 hours
            if (System.currentTimeMillis() - adClickTime > (12 * 60 * 60 * 1000)) {
                // Once more than 43,200,000 ms have passed since the window start, the window
                // restarts at now and the count drops to 0. For example, with a start at t, a
                // construction at t+13h resets the count, while one at t+11h keeps it. The check
                // runs only here, so the reset happens on construction and not while the instance
                // is alive.
                SharedPrefs.put(AppPrefs.adClickTimeKey, System.currentTimeMillis());
                adClickCount = 0;
                SharedPrefs.put(AppPrefs.adClickCountKey, adClickCount);
            }
        }

        // Assigned last in the constructor. SDK callbacks that log through it run later, after
        // construction has finished.
        analytics = EventTracker.getInstance(context);
    }

    /**
     * Uses double-checked locking, so only the first caller's context builds the instance. The
     * remote config and the cache time are then re-read on every call, including calls after the
     * instance exists.
     */
    public static AdsUtil getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil(context);
                    // Assigned after the constructor has run, so nothing in the constructor may
                    // build a request.
                    adRequestBuilder = new AdRequest.Builder();
                }
            }
        }
        remoteAdConfig = AppPrefs.getInstance().getRemoteAdData();
        cacheTimeSeconds = remoteAdConfig.getCacheTime();
        return instance;
    }

    /**
     * Passed to MobileAds.initialize as the completion listener.
     */
    public static void handleInitStatus(@NonNull InitializationStatus status) {
        logAdapterStatus(status);
    }

    /**
     * Formats one line per adapter reported at initialization. Any exception thrown while
     * formatting, for example by a null status, is swallowed.
     */
    public static void logAdapterStatus(@NonNull InitializationStatus initStatus) {
        Map<String, AdapterStatus> adapterStatusMap = initStatus.getAdapterStatusMap();

        for (String adapterClass : adapterStatusMap.keySet()) {
            AdapterStatus adapterStatus = adapterStatusMap.get(adapterClass);

            try {
                String logMessage = String.format(
                        Locale.US,
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass,
                        adapterStatus.getDescription(),
                        adapterStatus.getLatency());
            }catch (Exception ignored) {

            }
        }
    }


    /**
     * Returns the first entry configured for the placement. It returns null for an unknown
     * placement name or for a null or empty list.
     */
    @Nullable
    public AdBean getAdBean(String adId) {
        List<AdBean> adBeans = getAdBeanList(adId);
        if (adBeans != null && !adBeans.isEmpty()) {
            return adBeans.get(0);
        }
        return null;
    }

    @Nullable
    public List<AdBean> getAdBeanList(String adId) {
        // A switch on a String throws NullPointerException when adId is null, so callers must pass
        // a non-null placement name.
        switch (adId) {
            case "all_insert":
                return remoteAdConfig.getAllInsert();
            case "all_native":
                return remoteAdConfig.getAllNative();
            case "bin_reward_insert":
                return remoteAdConfig.getBinRewardInsert();
            case "splash_open":
                return remoteAdConfig.getSplashOpen();
            case "recover_reward":
                return remoteAdConfig.getRecoverReward();
            default:
                return null;
        }
    }

    /**
     * Each getter returns entry 0 of its list. That matches what getAdBean hands to the loaders,
     * so loads and lookups use the same cache key.
     */
    public final String getBinRewardInsertId() {
        return remoteAdConfig.getBinRewardInsert().get(0).getId();
    }

    public final String getRecoverRewardId() {
        return remoteAdConfig.getRecoverReward().get(0).getId();
    }

    public final String getSplashOpenId() {
        return remoteAdConfig.getSplashOpen().get(0).getId();
    }

    public final String getAllInsertId() {
        return remoteAdConfig.getAllInsert().get(0).getId();
    }

    /**
     * Returns the cached interstitial without checking its age, so it may be null or stale.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAds.get(getAllInsertId());
    }

    /**
     * Any exception from SDK initialization is printed and swallowed, so construction continues
     * without an initialized SDK.
     */
    public void initAds(Context context) {
        try {
            MobileAds.initialize(context, AdsUtil::handleInitStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the holder when the gate refuses or the user is ad-free. Otherwise it shows a loading
     * view, requests one native ad, and binds it into the holder when it arrives. On a load
     * failure only the loading view is removed, and ads_content stays invisible as
     * addNativeLoadingView left it.
     */
    public void loadFullNativeAd(@NonNull Activity activity, @NonNull TemplateFullView adHolder, @NonNull AdBean data, NativeAdCallback callback, String analyticsName) {
        if (!canShowAd() || AdFreeChecker.isAdFree()) {
            adHolder.setVisibility(View.GONE);
            return;
        }

        addNativeLoadingView(activity, adHolder);

        String adId = data.getId();
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(nativeAd -> {
                    // If the activity was destroyed before the ad arrived, the ad is destroyed to
                    // release it and nothing is bound.
                    if (activity.isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }

                    // 0x00E7F0FC: the colour's alpha is zero
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(new ColorDrawable(15200508))
                            .build();

                    // onLoaded runs before binding, and ads_content is made visible again after
                    // addNativeLoadingView hid it.
                    if (adHolder != null) {
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        adHolder.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
                        adHolder.setStyles(styles);
                        adHolder.setNativeAd(nativeAd);
                        removeNativeLoadingView(adHolder);
                    }
                    // Revenue is reported under the bean's name and id through
                    // reportNativeRevenue.
                    nativeAd.setOnPaidEventListener(adValue -> reportNativeRevenue(nativeAd, analyticsName, data, adValue));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Each click raises the persisted counter. Once it reaches MAX_CLICKS,
                        // canShowAd starts refusing.
                        adClickCount++;
                        SharedPrefs.put(AppPrefs.adClickCountKey, adClickCount);
                        analytics.logAdEvent(EventTracker.AD_CLICK, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        analytics.logAdEvent(EventTracker.AD_IMPRESSION, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        removeNativeLoadingView(adHolder);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Each call builds a fresh request from the shared builder.
        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Loads a native ad into the nativeAds cache instead of a view. Unlike loadTemplateNativeAd,
     * it checks neither canShowAd nor the ad-free status, and it shows no loading view.
     */
    public void preloadNativeAd(@NonNull Activity activity, @NonNull AdBean data, NativeAdCallback callback, String analyticsName) {
        String adId = data.getId();
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(nativeAd -> cacheNativeAd(analyticsName, data, callback, nativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClickCount++;
                        SharedPrefs.put(AppPrefs.adClickCountKey, adClickCount);
                        analytics.logAdEvent(EventTracker.AD_CLICK, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        analytics.logAdEvent(EventTracker.AD_IMPRESSION, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Works like loadFullNativeAd but binds into a TemplateView and reports paid events through
     * reportNativeTemplateRevenue. showNativeAdById and showNativeAd route their fresh loads here.
     */
    public void loadTemplateNativeAd(@NonNull Activity activity, @NonNull TemplateView adHolder, @NonNull AdBean data, NativeAdCallback callback, String analyticsName) {
        if (!canShowAd() || AdFreeChecker.isAdFree()) {
            adHolder.setVisibility(View.GONE);
            return;
        }

        addNativeLoadingView(activity, adHolder);

        String adId = data.getId();
        AdLoader adLoader = new AdLoader.Builder(activity, adId)
                .forNativeAd(nativeAd -> {
                    // A destroyed activity gets no binding, and the ad is destroyed at once.
                    if (activity.isDestroyed()) {
                        nativeAd.destroy();
                        return;
                    }

                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(new ColorDrawable(15200508))
                            .build();

                    if (adHolder != null) {
                        if (callback != null) {
                            callback.onLoaded();
                        }
                        adHolder.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
                        adHolder.setStyles(styles);
                        adHolder.setNativeAd(nativeAd);
                        removeNativeLoadingView(adHolder);
                    }
                    nativeAd.setOnPaidEventListener(adValue -> {
                        reportNativeTemplateRevenue(nativeAd, analyticsName, data, adValue);
                    });
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        adClickCount++;
                        SharedPrefs.put(AppPrefs.adClickCountKey, adClickCount);
                        analytics.logAdEvent(EventTracker.AD_CLICK, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        analytics.logAdEvent(EventTracker.AD_IMPRESSION, NATIVE_FORMAT, analyticsName);
                    }

                    @Override
                    public void onAdFailedToLoad(@Nullable LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        if (callback != null) {
                            callback.onFailed();
                        }
                        // Only the loading view goes away on failure, so the holder stays visible
                        // with an invisible ads_content.
                        removeNativeLoadingView(adHolder);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Stores the ad under analyticsName, so showNativeAd must be given the same name to find it.
     * The paid listener is attached at cache time, so revenue is reported whenever the ad is later
     * shown.
     */
    public final void cacheNativeAd(String analyticsName, AdBean data, NativeAdCallback callback, NativeAd nativeAd) {
        nativeAds.put(analyticsName, nativeAd);
        nativeAd.setOnPaidEventListener(adValue -> {
            reportCachedNativeRevenue(nativeAd, analyticsName, data, adValue);
        });
        if (callback != null) {
            callback.onLoaded();
        }
    }

    /**
     * The tag check stops overlapping loads from stacking two loading views in one holder. The
     * view is inflated before that check, whether or not it is then added.
     */
    public final void addNativeLoadingView(@NonNull Activity activity, ViewGroup viewGroup) {
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.layout_native_loading, null);
        loadingView.setTag(NATIVE_LOAD_TAG);
        if (viewGroup != null && viewGroup.findViewWithTag(NATIVE_LOAD_TAG) == null) {
            // ads_content is hidden while loading, and the success path turns it back to visible.
            viewGroup.findViewById(R.id.ads_content).setVisibility(View.INVISIBLE);
            viewGroup.addView(loadingView);
            loading.LoadingAnimator.start(activity, loadingView);
        }
    }

    /**
     * Finds the loading view by its tag, so calling this when no loading view is present does
     * nothing.
     */
    public final void removeNativeLoadingView(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.findViewWithTag(NATIVE_LOAD_TAG) != null) {
            viewGroup.removeView(viewGroup.findViewWithTag(NATIVE_LOAD_TAG));
        }
    }

    /**
     * An ad counts as ready when it is cached under the first all_insert id and younger than
     * cacheTimeSeconds. The adId argument is used only as the placement to reload. For example,
     * with a limit of 3600 s, an ad loaded 30 min ago gives 1,800,000 < 3,600,000 and is ready,
     * while one loaded 2 h ago gives 7,200,000 and is not, which triggers a reload when needToLoad
     * is true.
     */
    public boolean checkInterstitialReady(String adId, boolean needToLoad) {
        Long interstitialLoadTime = interstitialLoadTimes.get(getAllInsertId());
        if (interstitialLoadTime == null) {
            interstitialLoadTime = 0L;
        }
        // The multiplication is done in long because cacheTimeSeconds is a long.
        boolean isReady = interstitialAds.get(getAllInsertId()) != null && System.currentTimeMillis() - interstitialLoadTime < 1000 * cacheTimeSeconds;
        if (!isReady && needToLoad) {
            loadAdForPlacement(adId);
        }
        return isReady;
    }

    /**
     * Checks canShowAd first, so a refused gate returns false and starts no load. Otherwise it
     * applies the same age rule as checkInterstitialReady to the splash_open slot.
     */
    public boolean checkAppOpenAvailable(String adId, boolean needToLoad) {
        if (!canShowAd()) {
            return false;
        }

        Long appOpenLoadTime = appOpenLoadTimes.get(getSplashOpenId());
        if (appOpenLoadTime == null) {
            appOpenLoadTime = 0L;
        }
        boolean isAvailable = appOpenAds.get(getSplashOpenId()) != null && System.currentTimeMillis() - appOpenLoadTime < 1000 * cacheTimeSeconds;

        if (!isAvailable && needToLoad) {
            // With a single argument this does the same as loadAdForPlacement(adId).
            loadAds(adId);
        }
        return isAvailable;
    }

    /**
     * Ad-free users always get false, and no load is started for them.
     */
    public boolean isInterstitialReady(String adId) {
        if (AdFreeChecker.isAdFree()) {
            return false;
        }
        return checkInterstitialReady(adId, true);
    }

    /**
     * Rewarded ads have no age limit here: any cached ad counts as ready, and a missing one starts
     * a load.
     */
    public boolean isRewardedReady(String adId) {
        boolean isReady = rewardedAds.get(getRecoverRewardId()) != null;
        if (!isReady) {
            loadAds(adId);
        }
        return isReady;
    }

    /**
     * Uses the same rule as isRewardedReady, applied to the first bin_reward_insert entry.
     */
    public boolean isRewardedInterstitialReady(String adId) {
        boolean isReady = rewardedInterstitialAds.get(getBinRewardInsertId()) != null;
        if (!isReady) {
            loadAds(adId);
        }
        return isReady;
    }

    /**
     * The click cap is checked before consent, so a capped user is refused even when consent
     * allows ads.
     */
    public boolean canShowAd() {
        if (adClickCount >= MAX_CLICKS) {
            return false;
        }
        if (consentChecker != null) {
            return consentChecker.isAllowed();
        }
        return false;
    }

    public boolean isAppOpenAvailable(String adId) {
        return checkAppOpenAvailable(adId, true);
    }


    /**
     * Resolves a placement name to its first bean and loads it. Unknown placement names are
     * ignored without any error.
     */
    public void loadAdForPlacement(String adType) {
        AdBean adBean = getAdBean(adType);
        if (adBean == null) {
            return;
        }
        loadAdByType(adBean);
    }

    /**
     * Each placement name is loaded in turn through loadAdForPlacement.
     */
    public void loadAds(String... adTypeArr) {
        for (String adType : adTypeArr) {
            loadAdForPlacement(adType);
        }
    }

    /**
     * Returns early for a null bean, for ad-free users, and when UMP consent does not allow
     * requests. After that the bean's type string selects the loader.
     */
    public void loadAdByType(AdBean data) {
        if (data == null || AdFreeChecker.isAdFree()) {
            return;
        }
        if (!UserMessagingPlatform.getConsentInformation(App.getContext()).canRequestAds()) {
            return;
        }
        switch (data.getType()) {
            case INTERSTITIAL_AD_TYPE:
                loadInterstitial(data);
                break;
            case OPEN_AD_TYPE:
                loadAppOpen(data);
                break;
            case REWARD_AD_TYPE:
                loadRewarded(data);
                break;
            case REWARD_INSERT_AD_TYPE:
                loadRewardedInterstitial(data);
                break;
            default:
                break;
        }
    }


    /**
     * Delegates to loadAppOpenAd, which skips the request while a fresh ad is already cached.
     */
    public void loadAppOpen(AdBean item) {
        loadAppOpenAd(item);
    }

    /**
     * Sends a new request on every call, and the latest arrival replaces the cached ad. A failed
     * load writes null, which empties the slot.
     */
    public final void loadRewardedInterstitial(AdBean item) {
        RewardedInterstitialAd.load(App.getContext(), item.getId(), adRequestBuilder.build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        super.onAdLoaded(ad);
                        rewardedInterstitialAds.put(item.getId(), ad);
                    }

                    @Override
                    public void onAdFailedToLoad(@Nullable LoadAdError loadAdError) {
                        // After a failure the slot reads as not ready, so the next
                        // isRewardedInterstitialReady call starts another load.
                        rewardedInterstitialAds.put(item.getId(), null);
                    }
                });
    }

    /**
     * Returns early while the slot holds an ad, so only an empty slot (never loaded, failed, or
     * cleared after a show) triggers a request.
     */
    public final void loadRewarded(AdBean data) {
        if (rewardedAds.get(data.getId()) != null) {
            return;
        }

        RewardedAd.load(App.getContext(), data.getId(), adRequestBuilder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                rewardedAds.put(data.getId(), rewardedAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                rewardedAds.put(data.getId(), null);
            }
        });
    }

    /**
     * Readiness is judged on the first all_insert slot, whichever bean is passed in. The bean name
     * is only the reload target, and with needToLoad false it triggers nothing.
     */
    public final void loadInterstitial(@NonNull AdBean interstitial) {
        if (checkInterstitialReady(interstitial.getName(), false)) {
            return;
        }

        InterstitialAd.load(App.getContext(), interstitial.getId(), adRequestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd iAd) {
                interstitialAds.put(interstitial.getId(), iAd);
                // The load time is stamped only on success, which starts the cacheTimeSeconds
                // window.
                interstitialLoadTimes.put(interstitial.getId(), System.currentTimeMillis());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Failure clears the ad but leaves any earlier load time. Readiness still fails
                // because the slot is null.
                interstitialAds.put(interstitial.getId(), null);
            }
        });
    }

    /**
     * An adId that names no placement, or one with no entry, hides the holder and loads nothing.
     */
    public void showNativeAdById(@NonNull Activity activity, TemplateView adHolder, String adId, NativeAdCallback callback, String analyticsName) {
        AdBean adBean = getAdBean(adId);
        if (adBean == null) {
            adHolder.setVisibility(View.GONE);
            return;
        }
        // loadTemplateNativeAd applies the canShowAd and ad-free gates itself.
        loadTemplateNativeAd(activity, adHolder, adBean, callback, analyticsName);
    }

    /**
     * After the gates, it binds the ad cached under analyticsName if there is one. Otherwise it
     * falls back to a fresh loadTemplateNativeAd into the same holder.
     */
    public void showNativeAd(@NonNull Activity activity, TemplateView adHolder, @NonNull AdBean item, NativeAdCallback callback, String analyticsName) {
        if (!canShowAd() || AdFreeChecker.isAdFree()) {
            adHolder.setVisibility(View.GONE);
            return;
        }

        if (nativeAds.get(analyticsName) == null) {
            loadTemplateNativeAd(activity, adHolder, item, callback, analyticsName);
            return;
        }

        NativeAd nativeAd = nativeAds.get(analyticsName);
        if (nativeAd == null) {
            return;
        }

        // The loading view is added and removed within this same call, because the cached ad is
        // bound synchronously.
        addNativeLoadingView(activity, adHolder);

        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(15200508))
                .build();

        if (adHolder != null) {
            if (callback != null) {
                callback.onLoaded();
            }
            adHolder.findViewById(R.id.ads_content).setVisibility(View.VISIBLE);
            adHolder.setStyles(styles);
            adHolder.setNativeAd(nativeAd);
            removeNativeLoadingView(adHolder);
        }
    }

    /**
     * Enforces a gap of at least MIN_INTERVAL_MS (120,000 ms of elapsedRealtime) since the last
     * normal show was dismissed. For example, a dismissal at 500,000 ms followed by a call at
     * 600,000 ms gives 100,000 < 120,000, so nothing is shown and the callback gets null.
     */
    public void showInterstitial(@NonNull Activity activity, @NonNull String adType, @NonNull InterstitialCallback callback, String analyticsName) {
        boolean isTimeToShow = SystemClock.elapsedRealtime() - lastInterstitialShowTime >= MIN_INTERVAL_MS;
        if (!canShowAd() || !isTimeToShow) {
            // A null ad tells the caller nothing was shown, as the else branch below does too when
            // no ad is cached.
            callback.onInterstitialDone(null);
            return;
        }

        // Looks up the first all_insert slot, not adType. This path does not consult the load age.
        InterstitialAd interstitialAd = interstitialAds.get(getAllInsertId());
        if (interstitialAd != null) {
            // The callbacks are attached before show() so that the dismissal, the failure and the
            // clicks are all observed.
            attachInterstitialCallbacks(adType, interstitialAd, callback, analyticsName, true);
            interstitialAd.setOnPaidEventListener(adValue -> reportInterstitialRevenue(interstitialAd, analyticsName, adType, adValue));
            interstitialAd.show(activity);
        } else {
            // With an empty cache it starts a load for adType and reports null at once, so the
            // caller is not left waiting.
            loadAdForPlacement(adType);
            callback.onInterstitialDone(null);
        }
    }

    /**
     * Skips the interval check. It passes isNormalShow as false, so its dismissal does not restart
     * the interval that showInterstitial enforces.
     */
    public void forceShowInterstitial(@NonNull Activity activity, @NonNull String adType, @NonNull InterstitialCallback callback, String analyticsName) {
        if (!canShowAd()) {
            callback.onInterstitialDone(null);
            return;
        }

        InterstitialAd interstitialAd = interstitialAds.get(getAllInsertId());
        if (interstitialAd != null) {
            attachInterstitialCallbacks(adType, interstitialAd, callback, analyticsName, false);
            interstitialAd.setOnPaidEventListener(adValue -> reportForcedInterstitialRevenue(interstitialAd, analyticsName, adType, adValue));
            interstitialAd.show(activity);
        } else {
            loadAdForPlacement(adType);
            callback.onInterstitialDone(null);
        }
    }

    /**
     * Unlike the interstitial path, this method checks neither canShowAd nor the load age. With an
     * empty cache it only starts a load and does not invoke the callback, so the caller must
     * handle that case.
     */
    public void showAppOpenAd(@NonNull Activity activity, @NonNull String adType, AppOpenCallback callback, String analyticsName) {
        AppOpenAd appOpenAd = appOpenAds.get(getSplashOpenId());
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The slot is cleared before the reload, so checkAppOpenAvailable inside
                    // loadAppOpenAd sees no ad and lets the request through.
                    appOpenAds.put(getSplashOpenId(), null);
                    loadAdForPlacement(adType);
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    appOpenAds.put(getSplashOpenId(), null);
                    loadAdForPlacement(adType);
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Impressions are logged when full-screen content shows. App-open clicks do
                    // not raise adClickCount.
                    analytics.logAdEvent(EventTracker.AD_IMPRESSION, OPEN_FORMAT, analyticsName);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analytics.logAdEvent(EventTracker.AD_CLICK, OPEN_FORMAT, analyticsName);
                }
            });
            appOpenAd.setOnPaidEventListener(adValue -> reportAppOpenRevenue(appOpenAd, analyticsName, adType, adValue));
            appOpenAd.show(activity);
        } else {
            loadAdForPlacement(adType);
        }

    }

    /**
     * When nothing is cached it returns without invoking the callback. The reward is delivered
     * through the SDK's earned-reward listener, separately from the close notification.
     */
    public void showRewarded(@NonNull Activity activity, String adType, @NonNull RewardedCallback callback, String analyticsName) {
        RewardedAd rewardedAd = rewardedAds.get(getRecoverRewardId());
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                analytics.logAdEvent(EventTracker.AD_CLICK, REWARDED_FORMAT, analyticsName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // The order is clear, notify, then reload. Clearing first matters because
                // loadRewarded skips its request while the slot is non-null.
                rewardedAds.put(getRecoverRewardId(), null);
                if (callback != null) {
                    callback.onAdClose();
                }
                loadAdForPlacement(adType);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@Nullable AdError adError) {
                // A failed show empties the slot and reloads but does not notify the caller.
                rewardedAds.put(getRecoverRewardId(), null);
                loadAdForPlacement(adType);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                analytics.logAdEvent(EventTracker.AD_IMPRESSION, REWARDED_FORMAT, analyticsName);
            }
        });
        rewardedAd.setOnPaidEventListener(adValue -> {
            reportRewardedRevenue(rewardedAd, analyticsName, adType, adValue);
        });
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (callback != null) {
                    callback.onRewardEarned(adType);
                }
            }
        });
    }

    public void showRewardedInterstitial(@NonNull Activity activity, @NonNull String adType, @NonNull RewardedInterstitialCallback callback, String analyticsName) {
        // When nothing is cached it returns without invoking the callback.
        RewardedInterstitialAd rewardedInterstitialAd = rewardedInterstitialAds.get(getBinRewardInsertId());
        if (rewardedInterstitialAd == null) {
            return;
        }
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                analytics.logAdEvent(EventTracker.AD_CLICK, REWARDED_INTERSTITIAL_FORMAT, analyticsName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Here the reload starts before the caller is notified of the dismissal.
                rewardedInterstitialAds.put(getBinRewardInsertId(), null);
                loadAdForPlacement(adType);
                if (callback != null) {
                    callback.onAdDismissed(adType);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError rewardedError) {
                // A failed show empties the slot and reloads without notifying the caller.
                rewardedInterstitialAds.put(getBinRewardInsertId(), null);
                loadAdForPlacement(adType);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                analytics.logAdEvent(EventTracker.AD_IMPRESSION, REWARDED_INTERSTITIAL_FORMAT, analyticsName);
            }
        });
        rewardedInterstitialAd.setOnPaidEventListener(adValue -> {
            reportRewardedInterstitialRevenue(rewardedInterstitialAd, analyticsName, adType, adValue);
        });
        rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                if (callback != null) {
                    callback.onRewardEarned(adType);
                }
            }
        });
    }

    /**
     * Until this is called, canShowAd returns false.
     */
    public void setConsentChecker(ConsentChecker checker) {
        this.consentChecker = checker;
    }

    /**
     * Equals 120,000 ms. It is compared with SystemClock.elapsedRealtime, which is unaffected by
     * wall-clock changes.
     */
    public static final long MIN_INTERVAL_MS = 2 * 60 * 1000;
    /**
     * Holds the elapsedRealtime of the last dismissal of a normal show, and stays 0 until the
     * first one. A zero value lets the first showInterstitial pass once the device has been up for
     * two minutes.
     */
    public long lastInterstitialShowTime = 0;

    /**
     * Wires click counting, impression logging and the dismissal and failure handling for one
     * interstitial show. isNormalShow decides whether the dismissal restarts the show interval.
     */
    public final void attachInterstitialCallbacks(@NonNull String adType, @NonNull InterstitialAd interstitialAd, @NonNull InterstitialCallback callback, String analyticsName, boolean isNormalShow) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adClickCount++;
                SharedPrefs.put(AppPrefs.adClickCountKey, adClickCount);
                analytics.logAdEvent(EventTracker.AD_CLICK, INTERSTITIAL_FORMAT, analyticsName);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (callback != null) {
                    // Passing the ad that was shown, which is non-null, lets callers tell a real
                    // show apart from the null sent when nothing was shown.
                    callback.onInterstitialDone(interstitialAd);
                }
                // Clearing the slot makes checkInterstitialReady false, so the loadAdForPlacement
                // that follows reaches loadInterstitial and sends a new request.
                interstitialAds.put(getAllInsertId(), null);
                loadAdForPlacement(adType);
                super.onAdDismissedFullScreenContent();

                if (isNormalShow) {
                    // The interval is measured from the dismissal, not from the start of the show.
                    lastInterstitialShowTime = SystemClock.elapsedRealtime();
                }
                
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // The caller's callback is not invoked on this path. Only the slot is cleared and
                // a reload started.
                interstitialAds.put(getAllInsertId(), null);
                loadAdForPlacement(adType);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                analytics.logAdEvent(EventTracker.AD_IMPRESSION, INTERSTITIAL_FORMAT, analyticsName);
            }
        });
    }

    /**
     * Skips the request while a fresh app-open ad is cached. Because checkAppOpenAvailable also
     * returns false when canShowAd refuses, the load still goes ahead in that case.
     */
    public void loadAppOpenAd(@NonNull AdBean adBean) {
        if (checkAppOpenAvailable(adBean.getName(), false)) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@Nullable final AppOpenAd ad) {
                // Stores the ad and stamps its load time under the bean id, which is the key that
                // showAppOpenAd and the availability check read.
                appOpenAds.put(adBean.getId(), ad);
                appOpenLoadTimes.put(adBean.getId(), System.currentTimeMillis());
            }

            // A failure leaves the previous slot and load time as they were.
            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
            }
        };

        AdRequest request = adRequestBuilder.build();
        AppOpenAd.load(App.getContext(), adBean.getId(), request, loadCallback);
    }

    /**
     * The network name is the loaded adapter's ad source name, or "" when there is no response
     * info or adapter. The bean name and id stand in for the ad type and unit id.
     */
    public final void reportCachedNativeRevenue(NativeAd nativeAd, String analyticsName, @NonNull AdBean adBean, @NonNull AdValue adValue) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String network = (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null)
                ? responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()
                : "";
        logAdRevenue(network, adValue, NATIVE_FORMAT, analyticsName, adBean.getName(), adBean.getId(), responseInfo);
    }

    /**
     * Performs the same computation as reportCachedNativeRevenue, for ads bound by
     * loadFullNativeAd.
     */
    public final void reportNativeRevenue(@NonNull NativeAd nativeAd, String analyticsName, @NonNull AdBean adBean, @NonNull AdValue adValue) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String network = (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null)
                ? responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()
                : "";
        logAdRevenue(network, adValue, NATIVE_FORMAT, analyticsName, adBean.getName(), adBean.getId(), responseInfo);
    }

    /**
     * Performs the same computation as reportCachedNativeRevenue, for ads bound by
     * loadTemplateNativeAd.
     */
    public final void reportNativeTemplateRevenue(@NonNull NativeAd nativeAd, String analyticsName, @NonNull AdBean adBean, @NonNull AdValue adValue) {
        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        String network = (responseInfo != null && responseInfo.getLoadedAdapterResponseInfo() != null)
                ? responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()
                : "";
        logAdRevenue(network, adValue, NATIVE_FORMAT, analyticsName, adBean.getName(), adBean.getId(), responseInfo);
    }

    /**
     * Reads the response info without a null check, so it relies on the SDK providing one for an
     * ad that was shown.
     */
    public final void reportAppOpenRevenue(@NonNull AppOpenAd appOpenAd, String analyticsName, @NonNull String adType, @NonNull AdValue adValue) {
        AdapterResponseInfo adSourceAdapter = appOpenAd.getResponseInfo().getLoadedAdapterResponseInfo();
        String network = (adSourceAdapter != null) ? adSourceAdapter.getAdSourceName() : "";
        String adUnitId = appOpenAd.getAdUnitId();
        logAdRevenue(network, adValue, OPEN_FORMAT, analyticsName, adType, adUnitId, appOpenAd.getResponseInfo());
    }

    /**
     * The unit id comes from the ad itself, and adType is passed on as the content id.
     */
    public final void reportInterstitialRevenue(@NonNull InterstitialAd interstitialAd, String analyticsName, @NonNull String adType, @NonNull AdValue adValue) {
        AdapterResponseInfo adSourceAdapter = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        String network = (adSourceAdapter != null) ? adSourceAdapter.getAdSourceName() : "";
        String adUnitId = interstitialAd.getAdUnitId();
        logAdRevenue(network, adValue, INTERSTITIAL_FORMAT, analyticsName, adType, adUnitId, interstitialAd.getResponseInfo());
    }

    /**
     * Performs the same computation as reportInterstitialRevenue, for ads shown through
     * forceShowInterstitial.
     */
    public final void reportForcedInterstitialRevenue(@NonNull InterstitialAd interstitialAd, String analyticsName, @NonNull String adType, @NonNull AdValue adValue) {
        AdapterResponseInfo adSourceAdapter = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        String network = (adSourceAdapter != null) ? adSourceAdapter.getAdSourceName() : "";
        String adUnitId = interstitialAd.getAdUnitId();
        logAdRevenue(network, adValue, INTERSTITIAL_FORMAT, analyticsName, adType, adUnitId, interstitialAd.getResponseInfo());
    }

    /**
     * A missing loaded adapter gives an empty network name.
     */
    public final void reportRewardedInterstitialRevenue(@NonNull RewardedInterstitialAd rewardedInterstitialAd, String analyticsName, @NonNull String adType, @NonNull AdValue adValue) {
        ResponseInfo responseInfo = rewardedInterstitialAd.getResponseInfo();
        String network = (responseInfo.getLoadedAdapterResponseInfo() != null)
                ? responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()
                : "";
        String adUnitId = rewardedInterstitialAd.getAdUnitId();
        logAdRevenue(network, adValue, REWARDED_INTERSTITIAL_FORMAT, analyticsName, adType, adUnitId, responseInfo);
    }

    /**
     * Performs the same computation as reportRewardedInterstitialRevenue, for rewarded ads.
     */
    public final void reportRewardedRevenue(@NonNull RewardedAd rewardedAd, String analyticsName, @NonNull String adType, @NonNull AdValue adValue) {
        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
        String network = (responseInfo.getLoadedAdapterResponseInfo() != null)
                ? responseInfo.getLoadedAdapterResponseInfo().getAdSourceName()
                : "";
        String adUnitId = rewardedAd.getAdUnitId();
        logAdRevenue(network, adValue, REWARDED_FORMAT, analyticsName, adType, adUnitId, responseInfo);
    }

    /**
     * Fans one paid event out to several sinks: the base revenue event, a referrer-specific copy,
     * two TikTok events, AnalyticsLogger impression and purchase events, an 80% revenue event,
     * install-day events, RevenueTracker, and five persisted lifetime-value accumulators.
     */
    public final void logAdRevenue(String adNetwork, @NonNull AdValue adValue, String adFormat, String analyticsName, @NonNull String adType, String adUnitId, @Nullable ResponseInfo responseInfo) {
        long micros = adValue.getValueMicros();
        String currency = adValue.getCurrencyCode();
        int precision = adValue.getPrecisionType();

        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        // Converts micros to currency units, for example 12,345 micros to 0.012345.
        params.putDouble("value", microsToValue(micros));
        params.putString("currency", currency);
        params.putString("precisionType", String.valueOf(precision));
        analytics.logEvent(EventTracker.AD_REVENUE, params);

        
        AppPrefs appPrefs = AppPrefs.getInstance();
        String referrerType = appPrefs.getReferrerType();
        // The stored referrer type picks one extra copy of the revenue event. Any other value, or
        // no value, adds nothing.
        if (TextUtils.equals(referrerType, "FB")){
            analytics.logEvent(EventTracker.AD_REVENUE_FB, params);
        }else if (TextUtils.equals(referrerType, "GG")){
            analytics.logEvent(EventTracker.AD_REVENUE_GG, params);
        }

        trackTikTokPurchase(adValue, adNetwork, adFormat, analyticsName, adType);
        trackAdRevenueToTikTok(adValue, adUnitId, responseInfo, adFormat);

        Bundle fbParams = new Bundle();
        fbParams.putString("fb_currency", currency);
        fbParams.putString("fb_content_type", adFormat);
        fbParams.putString("precisionType", String.valueOf(precision));

        AnalyticsLogger.INSTANCE.logEvent("AdImpression", microsToValue(micros), fbParams);
        // Currency.getInstance throws IllegalArgumentException for a code that is not ISO 4217, so
        // the SDK's currency code must be a valid one.
        AnalyticsLogger.INSTANCE.logPurchase(microsToValue(micros), Currency.getInstance(currency), fbParams);

        Bundle revenue80 = new Bundle();
        revenue80.putString("ad_format", adFormat);
        // Scales the micros by 0.8 in double before converting. For example, 12,345 micros becomes
        // 9,876 and then 0.009876.
        revenue80.putDouble("value", microsToValue(micros * 0.8));
        revenue80.putString("currency", currency);
        revenue80.putString("precisionType", String.valueOf(precision));
        analytics.logEvent(EventTracker.AD_REVENUE_80, revenue80);

        // The same params bundle is reused for the same-day and day-1 install events.
        logInstallEvents(App.getContext(), params);

        RevenueTracker tracker = RevenueTracker.getInstance(App.application);
        tracker.addRevenue(micros);

        // The five accumulators are independent and each receives the same micros. Only the
        // crossing of each one's own threshold triggers its event.
        long ltvTotal = appPrefs.getAdsValue();
        long ltvTotal002 = appPrefs.getAdsValue002();
        long ltvTotal003 = appPrefs.getAdsValue003();
        long ltvTotal004 = appPrefs.getAdsValue004();
        long ltvTotal005 = appPrefs.getAdsValue005();
        
        ltvTotal += micros;
        ltvTotal002 += micros;
        ltvTotal003 += micros;
        ltvTotal004 += micros;
        ltvTotal005 += micros;
        // each accumulator reports and restarts once it reaches its threshold (in micros)
        if (ltvTotal >= 10000) {
            // The threshold of 10,000 micros is 0.01 in currency units. For example, a stored
            // 7,000 plus 4,000 gives 11,000, which logs value 0.011 with LTV_KEY 0.01 and then
            // resets to 0. The excess over the threshold is not carried forward.
            Bundle bundle = new Bundle();
            bundle.putDouble("value", microsToValue(ltvTotal));
            bundle.putString("currency", currency);
            bundle.putDouble(EventTracker.LTV_KEY, toRoundedValue(ltvTotal));
            analytics.logEvent(EventTracker.LTV_10000, bundle);
            // Only this accumulator also sends the "LTV_revenue" event.
            analytics.logEvent("LTV_revenue", bundle);
            appPrefs.setAdsValue(0);
        }else {
            appPrefs.setAdsValue(ltvTotal);
        }

        // For example, a stored 15,000 plus 4,000 gives 19,000, which is below 20,000, so 19,000
        // is stored and nothing is logged.
        if (ltvTotal002 >= 20000) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", microsToValue(ltvTotal002));
            bundle.putString("currency", currency);
            bundle.putDouble(EventTracker.LTV_KEY, toRoundedValue(ltvTotal002));
            analytics.logEvent(EventTracker.LTV_20000, bundle);
            appPrefs.setAdsValue002(0);
        }else {
            appPrefs.setAdsValue002(ltvTotal002);
        }

        // Works like the other accumulators, with a threshold of 30,000 micros (0.03).
        if (ltvTotal003 >= 30000) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", microsToValue(ltvTotal003));
            bundle.putString("currency", currency);
            bundle.putDouble(EventTracker.LTV_KEY, toRoundedValue(ltvTotal003));
            analytics.logEvent(EventTracker.LTV_30000, bundle);
            appPrefs.setAdsValue003(0);
        }else {
            appPrefs.setAdsValue003(ltvTotal003);
        }

        // Works like the other accumulators, with a threshold of 40,000 micros (0.04).
        if (ltvTotal004 >= 40000) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", microsToValue(ltvTotal004));
            bundle.putString("currency", currency);
            bundle.putDouble(EventTracker.LTV_KEY, toRoundedValue(ltvTotal004));
            analytics.logEvent(EventTracker.LTV_40000, bundle);
            appPrefs.setAdsValue004(0);
        }else {
            appPrefs.setAdsValue004(ltvTotal004);
        }

        // Works like the other accumulators, with a threshold of 50,000 micros (0.05).
        if (ltvTotal005 >= 50000) {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", microsToValue(ltvTotal005));
            bundle.putString("currency", currency);
            bundle.putDouble(EventTracker.LTV_KEY, toRoundedValue(ltvTotal005));
            analytics.logEvent(EventTracker.LTV_50000, bundle);
            appPrefs.setAdsValue005(0);
        }else {
            appPrefs.setAdsValue005(ltvTotal005);
        }
    }

    /**
     * Does nothing until the TikTok SDK is initialized. The currency is fixed to USD whatever the
     * ad's currency code is, and the precision type is sent in the quantity field.
     */
    public final void trackTikTokPurchase(@NonNull AdValue adValue, String adNetwork, String adFormat, String analyticsName, @NonNull String adType) {
        if (!TikTokBusinessSdk.isInitialized()) return;

        long microsValue = adValue.getValueMicros();
        int precision = adValue.getPrecisionType();

        TTContentsEvent.Builder eventBuilder = TTPurchaseEvent.newBuilder();
        eventBuilder.setDescription("tt_AdShow_Revenue");
        eventBuilder.setCurrency(TTContentsEventConstants.Currency.USD);
        eventBuilder.setValue(microsToValue(microsValue));

        // The ad type becomes the content id, the network fills both the category and brand
        // fields, and the analytics name becomes the content name.
        TTContentParams.Builder paramsBuilder = TTContentParams.newBuilder()
                .setContentId(adType)
                .setContentCategory(adNetwork)
                .setBrand(adNetwork)
                .setPrice((float) microsToValue(microsValue))
                .setQuantity(precision)
                .setContentName(analyticsName);

        eventBuilder.setContents(paramsBuilder.build());
        eventBuilder.setContentType(adFormat);

        TTContentsEvent event = eventBuilder.build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    /**
     * Does nothing until the TikTok SDK is initialized. It builds the JSON payload for
     * TTAdRevenueEvent from the ad value, the loaded adapter and the mediation extras.
     */
    public final void trackAdRevenueToTikTok(@NonNull AdValue adValue, String adUnitId, @NonNull ResponseInfo responseInfo, String ttPlacement) {
        if (!TikTokBusinessSdk.isInitialized()) return;

        long microsValue = adValue.getValueMicros();
        String currency = adValue.getCurrencyCode();
        int precision = adValue.getPrecisionType();

        AdapterResponseInfo adSourceAdapter = responseInfo.getLoadedAdapterResponseInfo();
        BaseBundle responseExtras = responseInfo.getResponseExtras();

        // Each field defaults to "" and is overwritten only when the adapter or the extras are
        // present.
        String adSourceName = "";
        String adSourceId = "";
        String adSourceInstanceName = "";
        String adSourceInstanceId = "";
        String adGroupName = "";
        String abTestName = "";
        String abTestVariant = "";

        if (adSourceAdapter != null) {
            adSourceName = adSourceAdapter.getAdSourceName();
            adSourceId = adSourceAdapter.getAdSourceId();
            adSourceInstanceName = adSourceAdapter.getAdSourceInstanceName();
            adSourceInstanceId = adSourceAdapter.getAdSourceInstanceId();
        }

        if (responseExtras != null) {
            // Bundle.getString returns null for a missing key, so these fields can be null even
            // when the extras exist.
            adGroupName = responseExtras.getString("mediation_group_name");
            abTestName = responseExtras.getString("mediation_ab_test_name");
            abTestVariant = responseExtras.getString("mediation_ab_test_variant");
        }

        // A fixed label identifying the mediation platform in the payload.
        String ttMediationPlatform = "admob_sdk";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", microsToValue(microsValue));
            jsonObject.put("currency_code", currency);
            jsonObject.put("precision", precision);
            jsonObject.put("ad_source_name", adSourceName);
            jsonObject.put("device_ad_mediation_platform", ttMediationPlatform);
            jsonObject.put("ad_format", ttPlacement);
            jsonObject.put("ad_unit_id", adUnitId);
            jsonObject.put("ad_source_id", adSourceId);
            jsonObject.put("ad_source_instance_name", adSourceInstanceName);
            jsonObject.put("ad_source_instance_id", adSourceInstanceId);
            jsonObject.put("mediation_group_name", adGroupName);
            jsonObject.put("mediation_ab_test_name", abTestName);
            jsonObject.put("mediation_ab_test_variant", abTestVariant);

            // If building the JSON throws, the event is dropped and the exception is ignored.
            TTAdRevenueEvent adRevenueEvent = TTAdRevenueEvent.newBuilder(jsonObject).build();
            TikTokBusinessSdk.trackTTEvent(adRevenueEvent);
        } catch (JSONException ignored) {
        }
    }

    /**
     * The only rounding is the double division by 1,000,000; the BigDecimal round trip returns the
     * same double.
     */
    public final double microsToValue(double microsValue) {
        return new BigDecimal(microsValue / 1_000_000).doubleValue();
    }

    /**
     * Rounds the converted value to two decimals with HALF_DOWN. For example, 11,000 micros
     * becomes 0.011 and then 0.01, and 26,000 becomes 0.026 and then 0.03.
     */
    public final double toRoundedValue(double microsValue) {
        return new BigDecimal(microsValue / 1_000_000).setScale(2, RoundingMode.HALF_DOWN).doubleValue();
    }
    /**
     * Tags the inflated loading view so that addNativeLoadingView and removeNativeLoadingView can
     * find it inside a holder.
     */
    public final String NATIVE_LOAD_TAG = "nativeLoadTag";
    /**
     * Logs the revenue params as an install-same-day event when the current time falls on the
     * install's calendar day, and as a day-1 event when DayDiffCalculator reports a difference of
     * 1.
     */
    public void logInstallEvents(@NonNull Context context, @NonNull Bundle revenueParams) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;

            // One Calendar is reused for both timestamps, and each day-of-year and year pair is
            // read right after its time is set.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(installTime);
            int installDay = cal.get(Calendar.DAY_OF_YEAR);
            int installYear = cal.get(Calendar.YEAR);

            long currentTime = System.currentTimeMillis();
            cal.setTimeInMillis(currentTime);
            int currentDay = cal.get(Calendar.DAY_OF_YEAR);
            int currentYear = cal.get(Calendar.YEAR);

            // Same day means an equal YEAR and DAY_OF_YEAR in the device's default time zone.
            if (currentTime > installTime && currentDay == installDay && currentYear == installYear) {
                EventTracker.getInstance(context).logEvent(EventTracker.INSTALL_SAME_DAY,  revenueParams);
            }
            // The day-1 test relies on DayDiffCalculator's count, not on the calendar comparison
            // above.
            long diff = DayDiffCalculator.daysBetween(installTime, currentTime);

            if (currentTime > installTime && diff == 1) {
                EventTracker.getInstance(context).logEvent(EventTracker.INSTALL_DAY_1, revenueParams);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package info skips both events, and the exception goes no further.
            String error = Objects.requireNonNull(e.getMessage());
        }
    }

}
