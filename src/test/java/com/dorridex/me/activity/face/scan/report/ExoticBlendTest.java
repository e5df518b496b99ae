package com.dorridex.me.activity.face.scan.report;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;

import org.greenrobot.eventbus.EventBus;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ExoticBlendTest extends FaceFlow {

    @Test
    public void threeMergedTabsStayBlurredUntilUnlocked() throws Exception {
        BaseReportActivity report = report(scanFromCard(R.string.future_exotic_blend, facePhoto()), BaseReportActivity.class);
        View blur = report.findViewById(R.id.blur_layout);
        assertNotNull(blur.findViewById(R.id.textView_face_blur_get));
        assertEquals(report.getString(R.string.native_american), ((TextView) report.findViewById(R.id.tv_native_american)).getText().toString());
        for (int iv : new int[]{R.id.iv_original, R.id.iv_native_american, R.id.iv_ancient_egyptian, R.id.iv_indian}) {
            assertNotNull(((ImageView) report.findViewById(iv)).getDrawable());
        }
        ViewPager pager = report.findViewById(R.id.vp_main);
        // The merge spinner turns for good once shown (it is only faded out): frames now run only as time moves.
        ShadowChoreographer.setPaused(true);
        int tab = 0;
        for (int ll : new int[]{R.id.ll_native_american, R.id.ll_ancient_egyptian, R.id.ll_indian}) {
            report.findViewById(ll).performClick();
            int page = ++tab;
            // a frame at a time, so that layout passes (and the messages queued behind them) run
            waitFor("merge " + page, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return pager.getCurrentItem() == page && shown(pager) == page + 1;
            });
        }
        assertEquals(View.INVISIBLE, report.findViewById(R.id.top_bar).getVisibility());
        EventBus.getDefault().post(new RewardUnlockEvent());
        idle();
        assertNull(blur.findViewById(R.id.textView_face_blur_get));
        assertEquals(View.VISIBLE, report.findViewById(R.id.top_bar).getVisibility());
    }

    /** Pages whose picture is in place. */
    private static int shown(ViewPager pager) {
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            n += ((ImageView) pager.getChildAt(i).findViewById(R.id.iv_image)).getDrawable() != null ? 1 : 0;
        }
        return n;
    }
}
