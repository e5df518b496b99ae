package com.dorridex.me.widget.video;

import android.app.Dialog;
import android.view.View;

import com.dorridex.me.AppTest;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.PremiumDialog;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.assertEquals;

/**
 * The start-up premium page's video header plays its raw clips (old, palm, exotic, baby; one second each) in a
 * loop; once all four have played, the play time is reported.
 */
public class PremiumVideoTest extends AppTest {

    @Test
    public void headerPlaysTheClipsInALoop() throws Exception {
        MainActivity main = startApp();
        Dialog page = ((PremiumDialog) main.getSupportFragmentManager().findFragmentByTag("premium_dialog")).getDialog();
        Player player = ((PlayerView) page.findViewById(R.id.video_view)).getPlayer();
        waitFor("the clips to play", player::isPlaying);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());

        // The page type (1) and the seconds of one loop (4) go out once all four clips have played.
        waitFor("a whole loop", () -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return server.records("statistics").stream()
                    .anyMatch(r -> r.body.endsWith("t000_subscribe_video_time||1||1||-1||-1||-1||-1||4"));
        });
    }
}
