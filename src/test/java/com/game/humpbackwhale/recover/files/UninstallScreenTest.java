/*
 * Checks the two lists on the launched uninstall screen. Tapping reason rows toggles their
 * selection, which shows in both the count and the row background. Problem rows show text, an
 * action label and an icon taken from the matching string arrays, and their action clicks reach
 * whatever listener the adapter holds.
 */
package com.game.humpbackwhale.recover.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.humpbackwhale.recover.files.activity.MainActivity;
import com.game.humpbackwhale.recover.files.adapter.UninstallProblemAdapter;
import com.game.humpbackwhale.recover.files.adapter.UninstallReasonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.startApp();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so the tests
     * touch only the first few positions.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getCurrent picks the drawable for the row's present state, so the colour read follows
     * selection.
     */
    private static int backgroundColor(View row) {
        return ((ColorDrawable) row.getBackground().getCurrent()).getColor();
    }

    @Test
    public void tappingReasonsTogglesTheirSelection() {
        RecyclerView list = activity.findViewById(R.id.rv_reasons);
        UninstallReasonAdapter adapter = (UninstallReasonAdapter) list.getAdapter();
        String[] reasons = activity.getResources().getStringArray(R.array.uninstall_reasons);
        assertEquals(reasons[2], ((TextView) row(list, 2).findViewById(R.id.tv_reason)).getText().toString());

        // Each click toggles its row; the idle calls let the adapter's rebind run before the rows
        // are read again.
        row(list, 0).performClick();
        row(list, 2).performClick();
        TestSupport.idle();
        assertEquals(2, adapter.getSelectedCount());
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 1).isSelected());
        assertNotEquals(backgroundColor(row(list, 1)), backgroundColor(row(list, 2)));

        // A second tap on row 0 deselects it, leaving only row 2, so the count falls to 1.
        row(list, 0).performClick();
        TestSupport.idle();
        assertEquals(1, adapter.getSelectedCount());

        // clearSelection drops every selection and also updates the rows' selected state.
        adapter.clearSelection();
        TestSupport.idle();
        assertEquals(0, adapter.getSelectedCount());
        assertFalse(row(list, 2).isSelected());
    }

    @Test
    public void problemRowsShowTheirTextIconAndActionAndReportClicks() {
        RecyclerView list = activity.findViewById(R.id.rv_problems);
        UninstallProblemAdapter adapter = (UninstallProblemAdapter) list.getAdapter();
        View first = row(list, 0);
        assertEquals(activity.getResources().getStringArray(R.array.uninstall_problems)[0],
                ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.uninstall_problem_actions)[0],
                ((TextView) first.findViewById(R.id.btn_action)).getText().toString());
        assertNotNull(first.findViewById(R.id.iv_icon).getBackground());

        List<Integer> clicked = new ArrayList<>();
        // The recording listener replaces the default handling, so the click reports position 2
        // and starts no activity.
        adapter.setOnItemClickListener(clicked::add);
        row(list, 2).findViewById(R.id.btn_action).performClick();
        assertEquals(Collections.singletonList(2), clicked);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new adapter built from the same data has no listener; its click neither reaches the
        // old list nor starts an activity.
        list.setAdapter(new UninstallProblemAdapter(adapter.getDataList()));
        TestSupport.idle();
        row(list, 1).findViewById(R.id.btn_action).performClick();
        assertEquals(1, clicked.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
