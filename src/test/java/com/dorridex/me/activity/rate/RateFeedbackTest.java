package com.dorridex.me.activity.rate;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.astrology.AstrologyScreen;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.setting.FeedbackActivity;

import org.junit.Test;

import future.me.old.baby.astrology.R;

/** A user who does not like the app is offered the feedback form instead of the stars. */
public class RateFeedbackTest extends AppTest {

    @Test
    public void noLeadsToTheFeedbackForm() throws Exception {
        System.setProperty("futureme.buychannel.userfrom", "0");
        MainActivity main = startApp();
        RateDialogTest.askedAfterTheForecast(main).getDialog().findViewById(R.id.tv_second_option).performClick();
        AstrologyScreen.frames("the feedback offer", () -> RateDialogTest.dialog(main, "RateFeedbackDialog") != null);
        RateDialogTest.dialog(main, "RateFeedbackDialog").getDialog().findViewById(R.id.tv_feedback).performClick();
        startNext(main, FeedbackActivity.class);
    }
}
