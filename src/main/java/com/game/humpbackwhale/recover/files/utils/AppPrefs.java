/*
 * Keeps the app's settings, counters and timestamps in a key-value store reached through
 * SharedPrefs, handed out as one lazily created shared instance from getInstance. Most methods
 * pair a getter and setter around one string key constant, and the getter supplies a default when
 * the key is absent. A few change values on the way in or out: modulo wrap-around, a cap, random
 * filling and a current-time fallback. Some state lives only in memory and is lost when the
 * process ends: the three instance fields, the static scan accumulator and the static flags.
 * Premium status is computed from AdFreeChecker subscription checks rather than stored, and the
 * remote ad configuration is kept as Base64 text that is turned back into an object with GsonUtils
 * on each read.
 */
package com.game.humpbackwhale.recover.files.utils;

import billing.AdFreeChecker;

import storage.SharedPrefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.k0_2;
import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.game.humpbackwhale.recover.files.model.AdShieldingCountry;
import com.game.humpbackwhale.recover.files.model.RemoteAdBean;

import java.util.List;
import java.util.Random;

public class AppPrefs {
    public List<AdShieldingCountry.dataShield> shieldCountries;
    public String sessionToken;
    public String installSource;
    public String storeUrl = "https://play.google.com/store/apps/details?id=com.game.recycle.bin.restore.data";

    /**
     * Marked volatile so that a thread reading it after the locked creation in getInstance sees a
     * fully constructed object rather than a partly initialised one.
     */
    public static volatile AppPrefs instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made while
     * holding the class lock, stops two threads that both passed the outer check from each
     * creating an instance.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    public static final String KEY_ORGANIC = "organic";
    public static final String KEY_SIM_ISO = "sim_iso";
    public static final String KEY_IS_REFERRER = "isReferrer";
    public static final String KEY_IS_REFERRER_NEW = "isReferrerNew";
    public static final String KEY_REFERRER_TYPE = "REFERRER_TYPE";
    public static final String KEY_NOTIFY_ON_BACK = "notifyOnBack";
    public static final String KEY_NOTIFY_ON_SCREEN_TIME = "notifyOnScreenTime";
    public static final String KEY_REPAIR_PROGRESS = "repairProgress";
    public static final String KEY_CUMULATIVE_PROGRESS = "cumulativeProgress";
    public static final String KEY_NOTIFY_REPAIR_TIME = "notifyRepairTime";
    public static final String KEY_NOTIFY_DEEP_PROGRESS = "notifyDeepProgress";
    public static final String KEY_NOTIFY_DEEP_TIME = "notifyDeepTime";
    public static final String KEY_NOTIFY_RECENT_PROGRESS = "notifyRecentProgress";
    public static final String KEY_NOTIFY_RECENT_TIME = "notifyRecentTime";
    public static final String KEY_NOTIFY_MORE_INDEX = "notifyMoreIndex";
    public static final String KEY_NOTIFY_LARGE_INDEX = "notifyLargeIndex";
    public static final String KEY_NOTIFY_LIGHT_SCREEN = "notifyLightScreen";
    public static final String KEY_GUIDE_COUNT = "guideCount";
    public static final String KEY_IS_SETTING_NOTIFY = "isSettingNotify";
    public static final String KEY_PHOTO_SCAN_BACK_INSERT = "photoScanBackInsert";
    public static final String KEY_FIRST_OPEN = "firstOpen";
    public static final String KEY_FIRST_RATING = "firstRating";
    public static final String KEY_CLICK_BOOST_TIMES = "click_boost_times";
    public static final String KEY_CLICK_MANAGE_APP_TIMES = "click_manage_app_times";
    public static final String KEY_CLICK_MANAGE_APP_TIME = "click_manage_app_time";
    public static final String KEY_LAST_SCAN_LARGE_SIZE = "lastScanLargeSize";
    public static final String KEY_RELEASE_SPACE_SIZE = "releaseSpaceSize";
    public static final String KEY_RELEASE_LARGE_FILE_SIZE = "releaseLargeFileSize";
    public static final String KEY_BOOST_TIMES = "boostTimes";
    public static final String KEY_RECORD_RANK_NUM = "recordRankNum";
    public static final String KEY_RECORD_RANK_TIME = "recordRankTime";
    public static final String KEY_SUCCESS_KNOW = "successKnow";
    public static final String KEY_USER_FIRST_TIME = "userFirstTime";
    public static final String KEY_SYSTEM_CACHE_SIZE = "SystemCacheSize";
    public static final String KEY_SYSTEM_CACHE_SIZE_TIME = "SystemCacheSizeTime";
    public static final String KEY_SCAN_SIZE = "scanSize";
    public static final String KEY_REPAIR_SIZE = "RepairSize";
    public static final String KEY_END_TIME = "endTime";
    public static final String KEY_IS_UPLOAD = "isUpload";
    //repair
    public static final String KEY_REPAIR_PROGRESS_CAP = "RepairProgress";
    public static final String KEY_UPDATE_REPAIR = "updateRepair";
    public static final String KEY_SHOW_GUIDE = "showGuide";
    public static final String KEY_IS_LOGIN = "isLogin";
    public static final String KEY_RECOVER_FILES_EVENT = "RecoverFiles";
    public static final String KEY_RECOVER_APP_EVENT = "RecoverAPP";
    public static final int BUFFER_SIZE_KB = 1024;
    //referrer config
    public final static String KEY_REFERRER_CONFIG = "referrer_config";

    /**
     * Assigned once, when the class is initialised, from k0_2.D(). Every read in the same process
     * therefore sees the same value, and a new process gets a fresh one.
     */
    public static final String sessionId = k0_2.D();
    public static final String KEY_AD_REMOTE_DATA = "AD_REMOTE_DATA";

    public static final String KEY_PHOTO_TYPE = "photoType";
    public static final String KEY_VIDEO_TYPE = "videoType";
    public static final String KEY_AUDIO_TYPE = "audioType";
    public static final String KEY_DOCUMENT_TYPE = "documentType";
    public static final String KEY_ALL_TYPE = "allType";
    public static final String KEY_APP_TYPE = "appType";
    public static final String KEY_NOTIFY_TYPE = "notifyType";
    public static final String KEY_BIG_FILE = "bigFile";
    public static final String KEY_JUNK_TYPE = "junkType";
    /**
     * These static flags are plain memory, never written to the store, so each new process starts
     * with both set to false.
     */
    public static boolean loadedFlag = false;
    public static boolean readyFlag = false;
    // bin ad set
    public static final String KEY_BIN_AD_SWITCH = "binAdSwitch";
    public static final String KEY_CLICK_MARK = "clickMark";

    public static String adClickCountKey = "adClickCount";
    public static String adClickTimeKey = "adClickTime";

    //ads value
    public static String KEY_ADS_VALUE = "adsValue";
    /**
     * The ad value keys are not final, so reassigning one changes where both its getter and its
     * setter read and write.
     */
    public static String KEY_ADS_VALUE_002 = "adsValue002";
    public static String KEY_ADS_VALUE_003 = "adsValue003";
    public static String KEY_ADS_VALUE_004 = "adsValue004";
    public static String KEY_ADS_VALUE_005 = "adsValue005";
    /*
      Ad LTV1
     */
    public static String KEY_AD_DAY_LTV = "adDayLtv";
    public static String KEY_AD_DAY_LTV_TIME = "adDayLtvTime";

    /*
      notify
     */
    public static final long DEFAULT_LONG_ZERO = 0L;
    /**
     * Equal to DEFAULT_LONG_ZERO, so a getter that uses either constant returns 0 for a missing
     * key.
     */
    public static final long DEFAULT_LONG_ZERO_2 = 0L;
    //The last time the notification was displayed
    public static String KEY_LAST_NOTIFY_SHOW_TIME = "lastNotifyShowTime";
    //Last Function Notification Time
    public static String KEY_LAST_NOTIFY_FUNCTION_TIME = "lastNotifyFunctionTime";
    //The storage size at the last notification display
    public static String KEY_LAST_NOTIFY_STORAGE_SIZE = "lastNotifyStorageSize";
    public static String KEY_CURRENT_NOTIFY_STORAGE_SIZE = "currentNotifyStorageSize";
    //The storage size that last displayed the notification time
    public static String KEY_LAST_NOTIFY_STORAGE_TIME = "lastNotifyStorageTime";
    //Notification Warehouse cleaning letters a#b#c#d#e#f#g
    public static String KEY_NOTIFY_STORAGE_INDEX = "notifyStorageIndex";
    //Image Number After the Last Notice
    public static String KEY_LAST_NOTIFY_IMAGE_COUNT = "lastNotifyImageCount";
    public static String KEY_CURRENT_NOTIFY_IMAGE_COUNT = "currentNotifyImageCount";
    //The last time I was notified that the number of pictures had increased
    public static String KEY_LAST_NOTIFY_IMAGE_TIME = "lastNotifyImageTime";
    //Lock screen reminder last time
    public static String KEY_LAST_NOTIFY_LOCK_TIME = "lastNotifyLockTime";
    //The last time the news was notified
    public static String KEY_LAST_NOTIFY_NEWS_TIME = "lastNotifyNewsTime";
    //Do you want to show the news notice
    public static String KEY_IS_SHOW_NEWS_NOTIFY = "isShowNewsNotify";
    //Notification function index
    public static String KEY_NOTIFY_FUNCTION_INDEX = "notifyFunctionIndex";
    //Notice Center index
    public static String KEY_NOTIFY_CENTER_INDEX = "notifyCenterIndex";
    //Size of the cleaning notice
    public static String KEY_NOTIFY_CLEAN_SIZE = "notifyCleanSize";
    //Request Code
    public static String KEY_NOTIFY_REQUEST_CODE = "notifyRequestCode";
    //Locking screen notification index
    public static String KEY_NOTIFY_LOCK_INDEX = "notifyLockIndex";
    public static String KEY_MEMORY_TIME = "memoryTime";
    public static String KEY_CURRENT_MEMORY = "currentMemory";
    public static String KEY_CURRENT_CACHE_SIZE = "currentCacheSize";
    public static String KEY_MAIN_SIZE = "mainSize";


    /**
     * Static, so it is shared by every AppPrefs and survives only as long as the process.
     */
    public static long scanSizeAccumulator = 0;

    /**
     * The session token, install source and shield country list are held only in this object, not
     * in the store. They read as null until set and are gone after a restart.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String token) {
        this.sessionToken = token;
    }

    public String getInstallSource() {
        return installSource;
    }

    public void setInstallSource(String source) {
        this.installSource = source;
    }

    public List<AdShieldingCountry.dataShield> getShieldCountries() {
        return shieldCountries;
    }

    public void setShieldCountries(List<AdShieldingCountry.dataShield> shieldCountries) {
        this.shieldCountries = shieldCountries;
    }

    /**
     * The value must be Base64-encoded JSON, because getRemoteAdData decodes it before parsing.
     * Plain JSON stored here would not come back out as the same text.
     */
    public void setRemoteAdData(String value) {
        SharedPrefs.put(KEY_AD_REMOTE_DATA, value);
    }

    // stored as Base64 encoded JSON, with a built-in default
    public RemoteAdBean getRemoteAdData() {
        // The built-in Base64 default is used only when the key has never been written, so a fresh
        // install still gets a parsed configuration.
        String value = SharedPrefs.get(KEY_AD_REMOTE_DATA,
                "ewogICJjYWNoZV90aW1lIjogMzYwMCwKICAiY2xpY2tfbGltaXQiOiA1LAogICJzcGxhc2hfb3BlbiI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My8yOTc0OTEyMDcyIiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAic3BsYXNoX29wZW4iLAogICAgICAidHlwZSI6ICJvcGVuX2FkIgogICAgfQogIF0sCiAgImFsbF9pbnNlcnQiOiBbCiAgICB7CiAgICAgICJpZCI6ICJjYS1hcHAtcHViLTQzMTA4Mjc5MDk5NTA1ODMvMzU4NjA4ODQ5NiIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJuYW1lIjogImFsbF9pbnNlcnQiLAogICAgICAidHlwZSI6ICJpbnNlcnRfYWQiCiAgICB9CiAgXSwKICAiYWxsX25hdGl2ZSI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My80ODk5MTcwMTY3IiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAiYWxsX25hdGl2ZSIsCiAgICAgICJ0eXBlIjogIm5hdGl2ZV9hZCIKICAgIH0KICBdLAogICJyZWNvdmVyX3Jld2FyZCI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDMxMDgyNzkwOTk1MDU4My8yOTcxMDQyNjQyIiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgIm5hbWUiOiAicmVjb3Zlcl9yZXdhcmQiLAogICAgICAidHlwZSI6ICJyZXdhcmRfYWQiCiAgICB9CiAgXSwKICAiYmluX3Jld2FyZF9pbnNlcnQiOiBbCiAgICB7CiAgICAgICJpZCI6ICJjYS1hcHAtcHViLTQzMTA4Mjc5MDk5NTA1ODMvOTM0NDg3OTMwMCIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJuYW1lIjogImJpbl9yZXdhcmRfaW5zZXJ0IiwKICAgICAgInR5cGUiOiAicmV3YXJkX2luc2VydF9hZCIKICAgIH0KICBdCn0=");
        // Null is returned only when the stored value is null or an empty string. An absent key
        // never reaches this branch because the default fills it in.
        if (value == null || value.isEmpty()) {
            return null;
        } else {
            // The stored text is decoded with Base64.DEFAULT into bytes, and those bytes are
            // turned into a String with the platform charset. Gson then maps the resulting JSON
            // onto RemoteAdBean.
            value = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
            return GsonUtils.fromJson(value, RemoteAdBean.class);
        }
    }

    public void setReferrerConfig(String value) {
        SharedPrefs.put(KEY_REFERRER_CONFIG, value);
    }

    public String getReferrerConfig() {
        return SharedPrefs.get(KEY_REFERRER_CONFIG, "");
    }

    public void setOrganic(boolean value) {
        SharedPrefs.put(KEY_ORGANIC, value);
    }

    /**
     * Defaults to true, so an install counts as organic until setOrganic(false) is called.
     */
    public boolean isOrganic() {
        return SharedPrefs.get(KEY_ORGANIC, true);
    }

    public String getSimIso() {
        return SharedPrefs.get(KEY_SIM_ISO, "");
    }

    /**
     * Reads the SIM country ISO code from TelephonyManager, lowercases it and overwrites the
     * stored value. Until this has run once, getSimIso returns an empty string.
     */
    @SuppressLint("ServiceCast")
    public void updateSimIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPrefs.put(KEY_SIM_ISO, telephonyManager.getSimCountryIso().toLowerCase());
    }

    /**
     * True when any one of the four AdFreeChecker subscription checks is true. It only reports the
     * status and never opens any screen.
     */
    public boolean isPremium() {
        return AdFreeChecker.hasFirstSubscription() || AdFreeChecker.hasSecondSubscription() || AdFreeChecker.hasThirdSubscription() || AdFreeChecker.hasFourthSubscription();
    }

    /**
     * Delegates with openSubscribePage set to true, so a non-premium result also launches the
     * subscription screen.
     */
    public boolean checkPremium(Context context) {
        return checkPremium(context, true);
    }

    // opens the subscription page when requested and no subscription is active
    public boolean checkPremium(Context context, boolean openSubscribePage) {
        boolean premium;
        // Premium here is decided from the first, second and third subscription checks only; any
        // one of them being true is enough.
        if (!AdFreeChecker.hasFirstSubscription() && !AdFreeChecker.hasSecondSubscription() && !AdFreeChecker.hasThirdSubscription()) {
            premium = false;
        } else {
            premium = true;
        }
        if (!premium && openSubscribePage) {
            // The subscription screen is started with the caller's context and false, and the
            // method still returns false to the caller.
            FirstSubsActivity.start(context, false);
        }
        return premium;
    }

    public void setReferrer(boolean value) {
        SharedPrefs.put(KEY_IS_REFERRER, value);
    }

    public boolean isReferrer() {
        return SharedPrefs.get(KEY_IS_REFERRER, false);
    }

    public void setReferrerNew(boolean value) {
        SharedPrefs.put(KEY_IS_REFERRER_NEW, value);
    }

    public boolean isReferrerNew() {
        return SharedPrefs.get(KEY_IS_REFERRER_NEW, false);
    }

    public void setReferrerType(String value) {
        SharedPrefs.put(KEY_REFERRER_TYPE, value);
    }

    public String getReferrerType() {
        return SharedPrefs.get(KEY_REFERRER_TYPE, "");
    }

    public void setNotifyOnBack(long value) {
        SharedPrefs.put(KEY_NOTIFY_ON_BACK, value);
    }

    /**
     * A result of 0 means no time has been recorded yet.
     */
    public long getNotifyOnBack() {
        return SharedPrefs.get(KEY_NOTIFY_ON_BACK, DEFAULT_LONG_ZERO_2);
    }

    public void setNotifyOnScreenTime(long value) {
        SharedPrefs.put(KEY_NOTIFY_ON_SCREEN_TIME, value);
    }

    public long getNotifyOnScreenTime() {
        return SharedPrefs.get(KEY_NOTIFY_ON_SCREEN_TIME, DEFAULT_LONG_ZERO_2);
    }


    public void setBoostTimes(int value) {
        SharedPrefs.put(KEY_BOOST_TIMES, value);
    }

    public int getBoostTimes() {
        return SharedPrefs.get(KEY_BOOST_TIMES, 0);
    }

    /**
     * Reads the current count and then writes it back plus one. From a fresh store that gives 0 +
     * 1 = 1.
     */
    public void incrementBoostTimes() {
        setBoostTimes(getBoostTimes() + 1);
    }

    public void setPhotoScanBackInsert(long value) {
        SharedPrefs.put(KEY_PHOTO_SCAN_BACK_INSERT, value);
    }

    public long getPhotoScanBackInsert() {
        return SharedPrefs.get(KEY_PHOTO_SCAN_BACK_INSERT, DEFAULT_LONG_ZERO_2);
    }


    public void setClickBoostTimes(int value) {
        SharedPrefs.put(KEY_CLICK_BOOST_TIMES, value);
    }

    public int getClickBoostTimes() {
        return SharedPrefs.get(KEY_CLICK_BOOST_TIMES, 0);
    }

    /**
     * Clears the daily count when the recorded click time does not fall on today. This method does
     * not update that time, so callers must record it with setClickManageAppTime when they count a
     * click; otherwise every call resets the count. Example: the time was never set, so it reads
     * 0, which is not today, and the count becomes 0.
     */
    public int getDailyManageAppTimes() {
        if (!TimeUtils.isToday(getClickManageAppTime())) {
            setClickManageAppTimes(0);
        }
        return SharedPrefs.get(KEY_CLICK_MANAGE_APP_TIMES, 0);
    }

    public void setClickManageAppTimes(int value) {
        SharedPrefs.put(KEY_CLICK_MANAGE_APP_TIMES, value);
    }

    public void setClickManageAppTime(long value) {
        SharedPrefs.put(KEY_CLICK_MANAGE_APP_TIME, value);
    }

    public long getClickManageAppTime() {
        return SharedPrefs.get(KEY_CLICK_MANAGE_APP_TIME, 0L);
    }

    public void setUpload(boolean value) {
        SharedPrefs.put(KEY_IS_UPLOAD, value);
    }

    public boolean isUpload() {
        return SharedPrefs.get(KEY_IS_UPLOAD, false);
    }

    public void setFirstRating(boolean value) {
        SharedPrefs.put(KEY_FIRST_RATING, value);
    }

    public boolean getFirstRating() {
        return SharedPrefs.get(KEY_FIRST_RATING, false);
    }

    public void setSystemCacheSize(long value) {
        SharedPrefs.put(KEY_SYSTEM_CACHE_SIZE, value);
    }

    public long getSystemCacheSize() {
        return SharedPrefs.get(KEY_SYSTEM_CACHE_SIZE, 0L);
    }

    public void setSystemCacheSizeTime(long value) {
        SharedPrefs.put(KEY_SYSTEM_CACHE_SIZE_TIME, value);
    }

    public long getSystemCacheSizeTime() {
        return SharedPrefs.get(KEY_SYSTEM_CACHE_SIZE_TIME, 0L);
    }

    public long getMainSize() {
        return SharedPrefs.get(KEY_MAIN_SIZE, 0L);
    }

    public void setMainSize(long mainSize) {
        SharedPrefs.put(KEY_MAIN_SIZE, mainSize);
    }

    //Set System Cleanup Information
    public void setRepairProgress(int repairProgress) {
        // A requested 0 is replaced with a random value from 0 to 10, for example 7. The stored
        // value can still be 0 if the random draw is 0.
        SharedPrefs.put(KEY_REPAIR_PROGRESS, repairProgress == 0 ? randomProgress() : repairProgress);
    }

    public int getRepairProgress() {
        // The random default is drawn again on every read. Before the first save, two reads can
        // therefore disagree, for example 3 and then 9.
        return SharedPrefs.get(KEY_REPAIR_PROGRESS, randomProgress());
    }

    public void setCumulativeProgress(int cumulativeProgress) {
        SharedPrefs.put(KEY_CUMULATIVE_PROGRESS, cumulativeProgress);
    }

    public int getCumulativeProgress() {
        return SharedPrefs.get(KEY_CUMULATIVE_PROGRESS, 0);
    }


    public void setNotifyRepairTime(long notifyRepairTime) {
        SharedPrefs.put(KEY_NOTIFY_REPAIR_TIME, notifyRepairTime);
    }

    public long getNotifyRepairTime() {
        long lastTime = SharedPrefs.get(KEY_NOTIFY_REPAIR_TIME, 0L);
        // A stored 0 marks "never set" and is answered with the current time. A caller that
        // subtracts this from now then gets about zero instead of the whole span since the epoch.
        if (lastTime == 0) {
            return System.currentTimeMillis();
        } else {
            return lastTime;
        }
    }

    public void setNotifyDeepProgress(int notifyDeepProgress) {
        // Same rule as setRepairProgress: 0 is swapped for a random value from 0 to 10 before it
        // is stored.
        SharedPrefs.put(KEY_NOTIFY_DEEP_PROGRESS, notifyDeepProgress == 0 ? randomProgress() : notifyDeepProgress);
    }

    public int getNotifyDeepProgress() {
        // The random default changes on each read until a value is saved.
        return SharedPrefs.get(KEY_NOTIFY_DEEP_PROGRESS, randomProgress());
    }

    public void setNotifyDeepTime(long notifyDeepTime) {
        SharedPrefs.put(KEY_NOTIFY_DEEP_TIME, notifyDeepTime);
    }

    public long getNotifyDeepTime() {
        long lastTime = SharedPrefs.get(KEY_NOTIFY_DEEP_TIME, 0L);
        // A stored 0 is treated as unset and answered with the current time.
        if (lastTime == 0) {
            return System.currentTimeMillis();
        } else {
            return lastTime;
        }
    }

    public void setNotifyRecentProgress(int notifyRecentProgress) {
        // A requested 0 becomes a random value from 0 to 10 before it is stored.
        SharedPrefs.put(KEY_NOTIFY_RECENT_PROGRESS, notifyRecentProgress == 0 ? randomProgress() : notifyRecentProgress);
    }

    public int getNotifyRecentProgress() {
        return SharedPrefs.get(KEY_NOTIFY_RECENT_PROGRESS, randomProgress());
    }

    public void setNotifyRecentTime(long notifyRecentTime) {
        SharedPrefs.put(KEY_NOTIFY_RECENT_TIME, notifyRecentTime);
    }

    public long getNotifyRecentTime() {
        long lastTime = SharedPrefs.get(KEY_NOTIFY_RECENT_TIME, 0L);
        // Falls back to the current time while the stored time is still 0.
        if (lastTime == 0) {
            return System.currentTimeMillis();
        } else {
            return lastTime;
        }
    }

    /**
     * nextInt(11) returns 0 to 10 inclusive. A new Random is created on every call.
     */
    public final int randomProgress() {
        return new Random().nextInt(11);
    }

    public void setNotifyMoreIndex(int notifyMoreIndex) {
        SharedPrefs.put(KEY_NOTIFY_MORE_INDEX, notifyMoreIndex);
    }

    public int getNotifyMoreIndex() {
        // Wraps an ever-growing stored counter into 0 to 2; a stored 7 reads as 1. Java's % keeps
        // the sign, so a negative stored value reads as 0, -1 or -2.
        return SharedPrefs.get(KEY_NOTIFY_MORE_INDEX, 0) % 3;
    }

    public void setNotifyLargeIndex(int notifyLargeIndex) {
        SharedPrefs.put(KEY_NOTIFY_LARGE_INDEX, notifyLargeIndex);
    }

    public int getNotifyLargeIndex() {
        // Wraps the stored counter so that successive values alternate between 0 and 1; a stored 5
        // reads as 1.
        return SharedPrefs.get(KEY_NOTIFY_LARGE_INDEX, 0) % 2;
    }

    public void setNotifyLightScreen(long time) {
        SharedPrefs.put(KEY_NOTIFY_LIGHT_SCREEN, time);
    }

    public long getNotifyLightScreen() {
        return SharedPrefs.get(KEY_NOTIFY_LIGHT_SCREEN, DEFAULT_LONG_ZERO);
    }

    public void setGuideCount(int value) {
        SharedPrefs.put(KEY_GUIDE_COUNT, value);
    }

    public int getGuideCount() {
        return SharedPrefs.get(KEY_GUIDE_COUNT, 0);
    }

    public void setFirstOpen(boolean value) {
        SharedPrefs.put(KEY_FIRST_OPEN, value);
    }

    public boolean getFirstOpen() {
        // Defaults to true, so the first launch is reported until setFirstOpen(false) is written.
        return SharedPrefs.get(KEY_FIRST_OPEN, true);
    }

    public void setSettingNotify(boolean value) {
        SharedPrefs.put(KEY_IS_SETTING_NOTIFY, value);
    }

    public boolean isSettingNotify() {
        // Defaults to true until a value is saved.
        return SharedPrefs.get(KEY_IS_SETTING_NOTIFY, true);
    }

    //last scan large size
    public void setLastScanLargeSize(long value) {
        SharedPrefs.put(KEY_LAST_SCAN_LARGE_SIZE, value);
    }

    public long getLastScanLargeSize() {
        return SharedPrefs.get(KEY_LAST_SCAN_LARGE_SIZE, DEFAULT_LONG_ZERO);
    }

    //release space size
    public void setReleaseSpaceSize(long value) {
        SharedPrefs.put(KEY_RELEASE_SPACE_SIZE, value);
    }

    public void addReleaseSpaceSize(long value) {
        // Adds onto the total already in the store. A negative value lowers the total.
        long total = getReleaseSpaceSize() + value;
        setReleaseSpaceSize(total);
    }

    public long getReleaseSpaceSize() {
        return SharedPrefs.get(KEY_RELEASE_SPACE_SIZE, DEFAULT_LONG_ZERO);
    }

    //last release large file size
    public void setReleaseLargeFileSize(long value) {
        SharedPrefs.put(KEY_RELEASE_LARGE_FILE_SIZE, value);
    }

    public void addReleaseLargeFileSize(long value) {
        // Adds onto the stored large-file total, for example 100 + 50 = 150.
        long total = getReleaseLargeFileSize() + value;
        setReleaseLargeFileSize(total);
    }

    public long getReleaseLargeFileSize() {
        return SharedPrefs.get(KEY_RELEASE_LARGE_FILE_SIZE, DEFAULT_LONG_ZERO);
    }

    //Set the last memory display time
    public void setMemoryTime(long value) {
        SharedPrefs.put(KEY_MEMORY_TIME, value);
    }

    public long getMemoryTime() {
        return SharedPrefs.get(KEY_MEMORY_TIME, 0L);
    }

    public void setCurrentMemory(long value) {
        SharedPrefs.put(KEY_CURRENT_MEMORY, value);
    }

    public long getCurrentMemory() {
        return SharedPrefs.get(KEY_CURRENT_MEMORY, 0L);
    }

    public void setCurrentCacheSize(long value) {
        SharedPrefs.put(KEY_CURRENT_CACHE_SIZE, value);
    }

    public long getCurrentCacheSize() {
        return SharedPrefs.get(KEY_CURRENT_CACHE_SIZE, 0L);
    }

    //Set Record Clean Flag
    public void setRecordRankNum(int value) {
        SharedPrefs.put(KEY_RECORD_RANK_NUM, value);
    }

    //Read the Record Clean flag value
    public int getRecordRankNum() {
        // Reads 85 before anything has been saved.
        return SharedPrefs.get(KEY_RECORD_RANK_NUM, 85);
    }

    public void addRecordRankNum(int value) {
        int total = getRecordRankNum() + value;
        // The sum is capped at 97, for example 85 + 15 = 100 is stored as 97. There is no lower
        // bound, so a negative value can bring it below 85.
        if (total > 97) {
            total = 97;
        }
        setRecordRankNum(total);
    }

    /**
     * Writes the same KEY_FIRST_OPEN entry as setFirstOpen, so both pairs of methods share one
     * flag.
     */
    public void setFirstOpenState(boolean state) {
        SharedPrefs.put(KEY_FIRST_OPEN, state);
    }

    public boolean getFirstOpenState() {
        return SharedPrefs.get(KEY_FIRST_OPEN, true);
    }

    //Set Record Clean Flag
    public void setRecordRankTime(long value) {
        SharedPrefs.put(KEY_RECORD_RANK_TIME, value);
    }

    //Read the Record Clean flag value
    public long getRecordRankTime() {
        return SharedPrefs.get(KEY_RECORD_RANK_TIME, DEFAULT_LONG_ZERO);
    }


    /**
     * Adds only to the static in-memory total, which starts at 0 in each process. getScanSize does
     * not see the change until saveScanSize runs.
     */
    public void addScanSize(long value) {
        scanSizeAccumulator += value;
    }

    /**
     * Overwrites the stored value with this process's running total. Amounts saved by earlier
     * processes are replaced, not added to. The accumulator is not cleared here, so repeated saves
     * store a growing total.
     */
    public void saveScanSize() {
        SharedPrefs.put(KEY_SCAN_SIZE, scanSizeAccumulator);
    }

    public long getScanSize() {
        return SharedPrefs.get(KEY_SCAN_SIZE, DEFAULT_LONG_ZERO);
    }

    public void setShowNewsNotify(boolean value) {
        SharedPrefs.put(KEY_IS_SHOW_NEWS_NOTIFY, value);
    }

    public boolean isShowNewsNotify() {
        // Defaults to true until a value is saved.
        return SharedPrefs.get(KEY_IS_SHOW_NEWS_NOTIFY, true);
    }

    public void setNotifyRequestCode(int requestCode) {
        // Only the remainder is stored, for example 2345 is stored as 345, and
        // getNotifyRequestCode then returns 1345.
        SharedPrefs.put(KEY_NOTIFY_REQUEST_CODE, requestCode % 1000);
    }

    public int getNotifyRequestCode() {
        // Adds 1000 to the stored remainder, so non-negative inputs yield codes from 1000 to 1999.
        // When nothing has been stored it returns 1000.
        return SharedPrefs.get(KEY_NOTIFY_REQUEST_CODE, 0) + 1000;
    }

    public void setNotifyCenterIndex(int notifyCenterIndex) {
        // Wraps the index into 0 to 3 before storing it, so 5 is stored as 1. The getter returns
        // the stored value as is, with 0 as the default.
        SharedPrefs.put(KEY_NOTIFY_CENTER_INDEX, notifyCenterIndex % 4);
    }

    public int getNotifyCenterIndex() {
        return SharedPrefs.get(KEY_NOTIFY_CENTER_INDEX, 0);
    }

    public void setNotifyFunctionIndex(int notifyFunctionIndex) {
        // Stored modulo 4 in the same way, so 6 is stored as 2.
        SharedPrefs.put(KEY_NOTIFY_FUNCTION_INDEX, notifyFunctionIndex % 4);
    }

    public int getNotifyFunctionIndex() {
        return SharedPrefs.get(KEY_NOTIFY_FUNCTION_INDEX, 0);
    }

    public void setNotifyCleanSize(long notifyCleanSize) {
        SharedPrefs.put(KEY_NOTIFY_CLEAN_SIZE, notifyCleanSize);
    }

    public long getNotifyCleanSize() {
        return SharedPrefs.get(KEY_NOTIFY_CLEAN_SIZE, 0L);
    }

    public void setNotifyLockIndex(int notifyLockIndex) {
        // Stored modulo 4. Unlike the other indexes, getNotifyLockIndex reads 1 when nothing has
        // been saved.
        SharedPrefs.put(KEY_NOTIFY_LOCK_INDEX, notifyLockIndex % 4);
    }

    public int getNotifyLockIndex() {
        return SharedPrefs.get(KEY_NOTIFY_LOCK_INDEX, 1);
    }

    public void setNotifyStorageIndex(String notifyStorageIndex) {
        SharedPrefs.put(KEY_NOTIFY_STORAGE_INDEX, notifyStorageIndex);
    }

    public String getNotifyStorageIndex() {
        // Reads "#" before any value has been saved.
        return SharedPrefs.get(KEY_NOTIFY_STORAGE_INDEX, "#");
    }

    public void setLastNotifyFunctionTime(long value) {
        SharedPrefs.put(KEY_LAST_NOTIFY_FUNCTION_TIME, value);
    }

    public long getLastNotifyFunctionTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_FUNCTION_TIME, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyShowTime(long value) {
        SharedPrefs.put(KEY_LAST_NOTIFY_SHOW_TIME, value);
    }

    public long getLastNotifyShowTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_SHOW_TIME, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyStorageSize(long value) {
         SharedPrefs.put(KEY_LAST_NOTIFY_STORAGE_SIZE, value);
    }

    public long getLastNotifyStorageSize() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_STORAGE_SIZE, DEFAULT_LONG_ZERO);
    }

    public void setCurrentNotifyStorageSize(long value) {
          SharedPrefs.put(KEY_CURRENT_NOTIFY_STORAGE_SIZE, value);
    }

    public long getCurrentNotifyStorageSize() {
        return SharedPrefs.get(KEY_CURRENT_NOTIFY_STORAGE_SIZE, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyStorageTime(long value) {
          SharedPrefs.put(KEY_LAST_NOTIFY_STORAGE_TIME, value);
    }

    public long getLastNotifyStorageTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_STORAGE_TIME, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyImageCount(int value) {
          SharedPrefs.put(KEY_LAST_NOTIFY_IMAGE_COUNT, value);
    }

    public int getLastNotifyImageCount() {
        // The default of -1 separates "never recorded" from a real count of zero images.
        return SharedPrefs.get(KEY_LAST_NOTIFY_IMAGE_COUNT, -1);
    }

    public void setCurrentNotifyImageCount(int value) {
          SharedPrefs.put(KEY_CURRENT_NOTIFY_IMAGE_COUNT, value);
    }

    public int getCurrentNotifyImageCount() {
        return SharedPrefs.get(KEY_CURRENT_NOTIFY_IMAGE_COUNT, 0);
    }

    public void setLastNotifyImageTime(long value) {
          SharedPrefs.put(KEY_LAST_NOTIFY_IMAGE_TIME, value);
    }

    public long getLastNotifyImageTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_IMAGE_TIME, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyLockTime(long value) {
          SharedPrefs.put(KEY_LAST_NOTIFY_LOCK_TIME, value);
    }

    public long getLastNotifyLockTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_LOCK_TIME, DEFAULT_LONG_ZERO);
    }

    public void setLastNotifyNewsTime(long value) {
          SharedPrefs.put(KEY_LAST_NOTIFY_NEWS_TIME, value);
    }

    public long getLastNotifyNewsTime() {
        return SharedPrefs.get(KEY_LAST_NOTIFY_NEWS_TIME, DEFAULT_LONG_ZERO);
    }

    //Set ad value flag
    public void setAdsValue(long value) {
        // Stored unchanged. The getter returns 0 when nothing has been set.
        SharedPrefs.put(KEY_ADS_VALUE, value);
    }

    //Read ad value markup
    public long getAdsValue() {
        return SharedPrefs.get(KEY_ADS_VALUE, 0L);
    }

    //Set ad value flag
    public void setAdsValue002(long value) {
        SharedPrefs.put(KEY_ADS_VALUE_002, value);
    }

    //Read ad value markup
    public long getAdsValue002() {
        return SharedPrefs.get(KEY_ADS_VALUE_002, 0L);
    }

    //Set ad value flag
    public void setAdsValue003(long value) {
        SharedPrefs.put(KEY_ADS_VALUE_003, value);
    }

    //Read ad value markup
    public long getAdsValue003() {
        return SharedPrefs.get(KEY_ADS_VALUE_003, 0L);
    }

    //Set ad value flag
    public void setAdsValue004(long value) {
        SharedPrefs.put(KEY_ADS_VALUE_004, value);
    }

    //Read ad value markup
    public long getAdsValue004() {
        return SharedPrefs.get(KEY_ADS_VALUE_004, 0L);
    }

    //Set ad value flag
    public void setAdsValue005(long value) {
        SharedPrefs.put(KEY_ADS_VALUE_005, value);
    }

    //Read ad value markup
    public long getAdsValue005() {
        return SharedPrefs.get(KEY_ADS_VALUE_005, 0L);
    }
}
