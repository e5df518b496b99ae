package com.dorridex.me.activity.astrology;

import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.db.DatabaseProvider;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the astrology tab. Its loading spinner animates for ever, so once the tab is on screen the tests run
 * the main looper frame by frame (frames) instead of idling it to the end.
 */
public final class AstrologyScreen {

    /** Closes the start-up premium dialog with its close button. */
    public static void closePremium(MainActivity main) {
        DialogFragment premium = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("premium_dialog");
        premium.getDialog().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the sign at the given grid position (0 = Aries) on the chooser; from then on the looper runs by frames. */
    public static void pick(ChooseZodiacActivity chooser, int position) {
        ShadowChoreographer.setPaused(true);
        RecyclerView grid = chooser.findViewById(R.id.title_recycle);
        frames("12 signs listed", () -> grid.getChildCount() == 12);
        grid.getChildAt(position).performClick();
        frames("chooser closed", chooser::isFinishing);
    }

    /** Runs the main looper 20 ms at a time while background work goes on, until the condition holds (10 s at most). */
    public static void frames(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The forecast page of the given type (1 today .. 5 year). */
    public static View page(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AstrologyFragment) {
                return f.getChildFragmentManager().getFragments().get(type - 1).getView();
            }
        }
        throw new AssertionError("no astrology tab");
    }

    /** The first column of the first row of a query on the app's Room database, as text (null when no row). */
    public static String query(String sql, Object... args) {
        try (Cursor c = DatabaseProvider.getInstance().getDatabase().getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Selects each tab in turn and checks that its label, as drawn, names the page the pager then shows. */
    public static void assertTabsOverPages(MainActivity main) {
        String[] names = {"Today", "Tomorrow", "Week", "Month", "Year"};
        TabLayout tabs = main.findViewById(R.id.future_tab_layout);
        ViewPager pager = main.findViewById(R.id.vp_forecast);
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            tabs.getTabAt(i).select();
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            ViewGroup tab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
            String label = null;
            for (int c = 0; c < tab.getChildCount(); c++) {
                if (tab.getChildAt(c) instanceof TextView && tab.getChildAt(c).getVisibility() == View.VISIBLE) {
                    label = ((TextView) tab.getChildAt(c)).getText().toString();
                }
            }
            assertEquals("tab " + i, names[shown.getArguments().getInt("type") - 1], label);
        }
    }
}
