/*
 * Launches the app as its launcher would and prints every visible text. It then checks that the
 * uninstall reasons, the problems and "Remove ads" are on screen, that an all_insert interstitial
 * is ready, and that the second problem row's action opens the subscription page.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.game.humpbackwhale.recover.files.activity.MainActivity;
import com.game.humpbackwhale.recover.files.utils.AdsUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: App and the launcher from the manifest. Run alone, it prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherShowsUninstallScreenWithAdsReady() throws Exception {
        MainActivity activity = TestSupport.startApp();
        List<String> shown = TestSupport.shownTexts(activity.getWindow().getDecorView());
        System.out.println("The screen shows:");
        shown.forEach(text -> System.out.println("  " + text));

        List<String> reasons = Arrays.asList(activity.getResources().getStringArray(R.array.uninstall_reasons));
        List<String> problems = Arrays.asList(activity.getResources().getStringArray(R.array.uninstall_problems));
        assertTrue(shown.containsAll(reasons));
        assertTrue(shown.containsAll(problems));
        assertTrue(shown.contains("Remove ads"));

        AdsUtil adsUtil = AdsUtil.getInstance(activity);
        // With no subscription set, ads may show, and the startup idle in startApp has had time to
        // cache an all_insert interstitial.
        assertTrue(adsUtil.canShowAd());
        assertTrue(adsUtil.checkInterstitialReady("all_insert", false));

        RecyclerView problemList = activity.findViewById(R.id.rv_problems);
        // getChildAt counts laid-out rows, not adapter positions; at launch nothing has scrolled,
        // so index 1 is the second problem.
        Button action = problemList.getChildAt(1).findViewById(R.id.btn_action);
        action.performClick();
        // This uses the activity's own click handling; UninstallScreenTest replaces it with a
        // listener, and then nothing starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirstSubsActivity.class.getName(), next.getComponent().getClassName());
    }
}
