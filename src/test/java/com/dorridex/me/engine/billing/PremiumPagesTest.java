package com.dorridex.me.engine.billing;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.DialogTrigger;

import org.junit.Test;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;

/**
 * The premium page of each report scene (2 old me, 3 baby, 4 astrology, 5 exotic, 6 palm) binds its rows to their
 * holders, the year plan with the scene's action at its local price among them.
 */
public class PremiumPagesTest extends AppTest {

    @Test
    public void everySceneOffersTheYearPlan() throws Exception {
        MainActivity main = startApp();
        String[] actions = {"Get the Result", "Get the Result", "Unlock All Horoscopes", "Get the Result", "Get the Result"};
        for (int scene = 2; scene <= 6; scene++) {
            DialogTrigger.showPremiumDialog(scene, true, null);
            idle();
            Dialog page = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("premium_dialog")).getDialog();
            assertEquals("scene " + scene, actions[scene - 2], ((TextView) page.findViewById(R.id.tv_action)).getText().toString());
            assertEquals("scene " + scene, "USD 95.99 per year, cancel anytime",
                    ((TextView) page.findViewById(R.id.tv_sub_detail)).getText().toString());
        }
    }
}
