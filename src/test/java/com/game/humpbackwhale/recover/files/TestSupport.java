package com.game.humpbackwhale.recover.files;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.humpbackwhale.recover.files.activity.MainActivity;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.game.humpbackwhale.recover.files.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import billing.AdFreeChecker;

/** What the tests share: a fresh start of the app as its launcher opens it, and what it logged. */
public final class TestSupport {
    /** Clears the process-wide state that outlives one test: the ad cache, subscriptions, logs. */
    public static void reset() {
        AdsUtil.instance = null;
        for (int i = 0; i < 4; i++) {
            AdFreeChecker.setSubscription(i, false);
        }
        ShadowLog.clear();
    }

    /** Starts the activity that the manifest makes the launcher, and runs what it posted. */
    public static MainActivity startApp() throws Exception {
        Intent launch = App.application.getPackageManager().getLaunchIntentForPackage(App.application.getPackageName());
        Class<? extends MainActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        return activity;
    }

    /** Stores the remote ad config as the app keeps it: the JSON in Base64. */
    public static void storeRemoteAdConfig(String json) {
        AppPrefs.getInstance().setRemoteAdData(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag, oldest first. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The text of every shown TextView (buttons too) below the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(shownTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
