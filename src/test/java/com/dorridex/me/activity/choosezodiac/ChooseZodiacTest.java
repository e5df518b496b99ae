package com.dorridex.me.activity.choosezodiac;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.widget.MainTabLayout;

import org.junit.Test;

import future.me.old.baby.astrology.R;

import static com.dorridex.me.activity.astrology.AstrologyScreen.closePremium;
import static com.dorridex.me.activity.astrology.AstrologyScreen.frames;
import static com.dorridex.me.activity.astrology.AstrologyScreen.page;
import static com.dorridex.me.activity.astrology.AstrologyScreen.pick;
import static com.dorridex.me.activity.astrology.AstrologyScreen.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With no sign yet the astrology tab opens the chooser; the sign picked is kept and title, tab and pages follow. */
public class ChooseZodiacTest extends AppTest {

    @Test
    public void chooseSignFromTabThenFromTitle() throws Exception {
        MainActivity main = startApp();
        closePremium(main);
        MainTabLayout tabs = main.findViewById(R.id.vg_indicator_main);
        TextView title = main.findViewById(R.id.tv_center);

        main.findViewById(R.id.tab_astrology).performClick();
        ChooseZodiacActivity chooser = startNext(main, ChooseZodiacActivity.class);
        assertEquals("the tab waits for a sign", 1, tabs.getSelectTab());
        pick(chooser, 4);
        assertEquals(0, tabs.getSelectTab());
        assertEquals("Leo", title.getText().toString());
        frames("Leo kept in Room", () -> "5".equals(query("SELECT mHoroscopeId FROM user_horoscope")));
        assertTrue(main.getSharedPreferences("user_config", Context.MODE_PRIVATE).getBoolean("key_had_choose_horoscope", false));
        frames("Leo's forecast", () -> article(main).getText().length() > 0);
        String leo = article(main).getText().toString();

        // the title icon changes the sign
        main.findViewById(R.id.iv_right_icon).performClick();
        pick(startNext(main, ChooseZodiacActivity.class), 0);
        assertEquals("Aries", title.getText().toString());
        frames("Aries kept in Room", () -> "1".equals(query("SELECT mHoroscopeId FROM user_horoscope")));
        frames("Aries' forecast", () -> !article(main).getText().toString().equals(leo));
    }

    private static TextView article(MainActivity main) {
        RecyclerView list = page(main, 1).findViewById(R.id.rv_forecast);
        frames("today's cards", () -> list.getChildCount() == 2);
        return list.getChildAt(1).findViewById(R.id.tv_article);
    }
}
