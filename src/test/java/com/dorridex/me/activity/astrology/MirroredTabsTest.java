package com.dorridex.me.activity.astrology;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import future.me.old.baby.astrology.R;

import static com.dorridex.me.activity.astrology.AstrologyScreen.assertTabsOverPages;
import static com.dorridex.me.activity.astrology.AstrologyScreen.closePremium;
import static com.dorridex.me.activity.astrology.AstrologyScreen.pick;

/**
 * The horoscope pages in a right-to-left language: the pager mirrors the pages, and each tab's label still names the
 * page under it.
 */
public class MirroredTabsTest extends AppTest {

    @Test
    @Config(qualifiers = "ar")
    public void labelsFollowMirroredPages() throws Exception {
        MainActivity main = startApp();
        closePremium(main);
        main.findViewById(R.id.tab_astrology).performClick();
        pick(startNext(main, ChooseZodiacActivity.class), 0);
        assertTabsOverPages(main);
    }
}
