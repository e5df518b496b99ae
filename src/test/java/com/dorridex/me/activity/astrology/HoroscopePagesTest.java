package com.dorridex.me.activity.astrology;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.utils.DateUtils;

import org.junit.Test;

import java.net.ServerSocket;

import future.me.old.baby.astrology.R;

import static com.dorridex.me.activity.astrology.AstrologyScreen.assertTabsOverPages;
import static com.dorridex.me.activity.astrology.AstrologyScreen.closePremium;
import static com.dorridex.me.activity.astrology.AstrologyScreen.frames;
import static com.dorridex.me.activity.astrology.AstrologyScreen.page;
import static com.dorridex.me.activity.astrology.AstrologyScreen.pick;
import static com.dorridex.me.activity.astrology.AstrologyScreen.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Today and tomorrow come from the server (today through Room), each page shows its error view while the server
 * does not answer and its cards after reload; week, month and year show the in-list premium page to a free user.
 * Each tab's label names the page under it.
 */
public class HoroscopePagesTest extends AppTest {

    @Test
    public void pagesFromServerErrorReloadAndPremium() throws Exception {
        MainActivity main = startApp();
        closePremium(main);
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("futureme.server", "http://127.0.0.1:" + closed);
        main.findViewById(R.id.tab_astrology).performClick();
        pick(startNext(main, ChooseZodiacActivity.class), 4);
        View today = page(main, 1);
        frames("today's error view", () -> today.findViewById(R.id.layer_load_failed).getVisibility() == View.VISIBLE);

        System.setProperty("futureme.server", server.url());
        today.findViewById(R.id.tv_reload).performClick();
        RecyclerView cards = today.findViewById(R.id.rv_forecast);
        frames("today's cards", () -> cards.getChildCount() == 2 && today.findViewById(R.id.layer_state).getVisibility() != View.VISIBLE);
        int love = ((LinearLayout) cards.getChildAt(0).findViewById(R.id.ll_love)).getChildCount();
        assertTrue("love rating " + love, love >= 1 && love <= 5);
        assertTrue(((TextView) cards.getChildAt(0).findViewById(R.id.tv_luck_score)).getText().length() > 0);
        assertTrue(((TextView) cards.getChildAt(1).findViewById(R.id.tv_article)).getText().length() > 0);
        assertEquals("1", query("SELECT count(*) FROM forecast_bean WHERE horoscope_id = 5 AND date = ?", DateUtils.getTodayDate()));

        TabLayout tabs = main.findViewById(R.id.future_tab_layout);
        tabs.getTabAt(1).select();
        View tomorrow = page(main, 2);
        frames("tomorrow's error view", () -> tomorrow.findViewById(R.id.layer_load_failed).getVisibility() == View.VISIBLE);
        tomorrow.findViewById(R.id.tv_reload).performClick();
        RecyclerView tomorrowCards = tomorrow.findViewById(R.id.rv_forecast);
        frames("tomorrow's card", () -> tomorrowCards.getChildCount() == 1
                && ((TextView) tomorrowCards.getChildAt(0).findViewById(R.id.tv_article)).getText().length() > 0);

        for (int type = 3; type <= 5; type++) {
            tabs.getTabAt(type - 1).select();
            RecyclerView locked = page(main, type).findViewById(R.id.rv_forecast);
            frames("premium page in the list", () -> locked.getChildCount() == 1
                    && ((ViewGroup) locked.getChildAt(0)).getChildCount() == 1);
        }
        int premiumPages = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PremiumDialog && ((PremiumDialog) f).getSceneId() == 4) {
                premiumPages++;
            }
        }
        assertEquals(3, premiumPages);
        assertTabsOverPages(main);
    }
}
