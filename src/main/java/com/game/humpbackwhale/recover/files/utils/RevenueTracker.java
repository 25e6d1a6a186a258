/*
 * Adds each reported ad revenue, in micros, to a per-day total stored through SharedPrefs,
 * alongside the time the total was last written. getInstance lazily creates one shared tracker.
 * addRevenue keeps the stored total only when TimeUtils says its stored time is today, adds the
 * new amount, and writes both keys back.
 */
package com.game.humpbackwhale.recover.files.utils;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;

import storage.SharedPrefs;

/**
 * Keeps today's ad revenue in micros under AppPrefs.KEY_AD_DAY_LTV; the first revenue of a new day
 * starts the total again.
 */
public class RevenueTracker {
    private static volatile RevenueTracker instance;

    public static RevenueTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (RevenueTracker.class) {
                if (instance == null) {
                    instance = new RevenueTracker();
                }
            }
        }
        return instance;
    }

    public void addRevenue(long micros) {
        long total = 0L;
        // With no stored time the default 0 is the epoch, which is never today, so the first call
        // starts from 0.
        if (TimeUtils.isToday(SharedPrefs.get(AppPrefs.KEY_AD_DAY_LTV_TIME, 0L))) {
            total = SharedPrefs.get(AppPrefs.KEY_AD_DAY_LTV, 0L);
        }
        SharedPrefs.put(AppPrefs.KEY_AD_DAY_LTV, total + micros);
        // The time is rewritten on every call, so later calls that day keep adding; for example,
        // 900 stored yesterday plus 2500 today gives 2500.
        SharedPrefs.put(AppPrefs.KEY_AD_DAY_LTV_TIME, System.currentTimeMillis());
    }
}
