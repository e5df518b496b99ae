package com.dorridex.me.activity.palmistry.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.birthday.DateSelectDialog;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.entity.model.palmistry.ScoreInfo;
import com.dorridex.me.widget.DateWheelView;
import com.dorridex.me.widget.holder.PalmistryGeneralViewHolder;
import com.dorridex.me.widget.holder.PalmistryHeadViewHolder;
import com.dorridex.me.widget.holder.PalmistrySpecificViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the palm report rests on: the birthday wheel's sign, the report list's holders, the unlock events, the exits, the layout. */
public class PalmReportTest extends AppTest {

    @Test
    public void birthdayWheelGivesTheSignOfTheDay() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // month, day, sign (Aries = 1): the first day of a sign and the day before it
        int[][] days = {{3, 21, 1}, {3, 20, 12}, {1, 19, 10}, {1, 20, 11}, {12, 22, 10}, {2, 19, 12}, {7, 22, 4}};
        for (int[] day : days) {
            int[] sign = new int[1];
            DateSelectDialog wheel = new DateSelectDialog();
            wheel.setOnDateSelectedListener((date, signIndex) -> sign[0] = signIndex);
            wheel.show(host.getSupportFragmentManager(), "birthday");
            idle();
            ((DateWheelView) wheel.getDialog().findViewById(R.id.wheel_month)).setSelection(day[0] - 1);
            idle();
            ((DateWheelView) wheel.getDialog().findViewById(R.id.wheel_day)).setSelection(day[1] - 1);
            idle();
            wheel.getDialog().findViewById(R.id.btn_ok).performClick();
            idle();
            assertEquals(day[0] + "-" + day[1], day[2], sign[0]);
        }
    }

    @Test
    public void reportListMakesTheHolderOfEachCard() {
        PalmistryReportBean report = new PalmistryReportBean().setPalmSignScore(new ScoreInfo());
        List<BaseCard> cards = Arrays.asList(report.getLineScores(), report.getScoreItems().get(0), report.getTopicCards().get(0));
        List<Class<?>> holders = Arrays.asList(PalmistryHeadViewHolder.class, PalmistryGeneralViewHolder.class,
                PalmistrySpecificViewHolder.class);
        PalmistryReportAdapter adapter = new PalmistryReportAdapter();
        adapter.setItems(cards);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        for (int i = 0; i < cards.size(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            assertEquals(holders.get(i), holder.getClass());
            adapter.onBindViewHolder(holder, i);
        }
    }

    @Test
    public void unlockEventsReturnOkFromTheLockedReportOnly() {
        Object[] unlocks = {new RewardUnlockEvent(), new StringPair("sub_all_year_9599_vc13", "6")};
        for (Object unlock : unlocks) {
            PalmistryReportActivity locked = report(true);
            EventBus.getDefault().post(unlock);
            assertTrue(locked.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(locked).getResultCode());
        }
        PalmistryReportActivity open = report(false);
        EventBus.getDefault().post(new RewardUnlockEvent());
        assertFalse(open.isFinishing());
    }

    @Test
    public void retakeAndBackLeaveTheReport() {
        PalmistryReportActivity report = report(false);
        report.findViewById(R.id.tv_retake).performClick();
        Intent retake = shadowOf(report).getNextStartedActivity();
        assertEquals(PalmistryPhotographActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals(106, retake.<ScanContent>getParcelableExtra("intent_key_scan_info").getScanType());

        report = report(false);
        report.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void tabsAndPagerFillTheScreenOnceTheHeadScrollsAway() {
        PalmistryReportActivity report = report(false);
        idle();
        int head = report.findViewById(R.id.head_view).getLayoutParams().height;
        int tabs = report.findViewById(R.id.ll_tab_container).getLayoutParams().height;
        int pager = report.findViewById(R.id.vp_main).getLayoutParams().height;
        assertEquals(report.findViewById(R.id.ll_scroll_container).getLayoutParams().height, head + tabs + pager);
    }

    /** The locked report the scan opens for a free user, or a report with its data. */
    private static PalmistryReportActivity report(boolean locked) {
        AppCompatActivity scan = Robolectric.setupActivity(AppCompatActivity.class);
        ScanContent content = new ScanContent();
        content.setScanType(106);
        if (locked) {
            PalmistryReportActivity.startForResult(scan, content, 123);
        } else {
            PalmistryReportActivity.start(scan, content, new PalmistryReportBean().setPalmSignScore(new ScoreInfo()));
        }
        return Robolectric.buildActivity(PalmistryReportActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
    }
}
