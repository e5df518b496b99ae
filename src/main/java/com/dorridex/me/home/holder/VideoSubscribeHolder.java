/*
 * List row that plays the subscription video for a premium page and reports playback statistics.
 * initView wires the player listener, the close button and a detach hook, and bindData picks the
 * video from the page type. A play event and the first finished play count each upload a statistic
 * tagged with getVideoCode. Clicking close posts IntValue(-1) on the default EventBus.
 */
package com.dorridex.me.home.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.misc.IntValue;
import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.home.model.SpacerItem;
import com.dorridex.me.widget.video.ChargeExoVideoPlayer;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

public class VideoSubscribeHolder extends ItemHolder<SpacerItem> {
    private PremiumPage config;
    private ChargeExoVideoPlayer videoPlayer;
    /**
     * Set after the first finished play count has been reported. It is never reset here, so later
     * finishes skip the time report.
     */
    private boolean videoCompleted;

    public VideoSubscribeHolder(ViewGroup parent, int resId, PremiumPage config) {
        super(parent, resId);
        this.config = config;
    }

    @Override
    public void initView(View itemView) {
        videoPlayer = itemView.findViewById(R.id.video_player);
        videoPlayer.setVideoListener(new ChargeExoVideoPlayer.VideoListener() {
            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoPaused() {

            }

            @Override
            public void onVideoEvent(String s) {
                // Only the event string "1" counts as a play; every other event is ignored.
                if (s.equals("1")) {
                    trackPlay();
                }
            }

            @Override
            public void onVideoHeightChanged(int height) {

            }

            @Override
            public void onPlayCountFinished() {
                // trackPlayTime runs before the flag is set, so the first finish reports and every
                // later one returns early.
                trackPlayTime();
                videoCompleted = true;
            }
        });
        itemView.findViewById(R.id.iv_close).setOnClickListener(view -> EventBus.getDefault().post(new IntValue(-1)));

        // Auto release is off, so the player's video is freed here only by recycleVideo when this
        // row leaves the window.
        videoPlayer.setAutoRelease(false);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only a detach of this row's own view recycles the video.
                if (v != itemView) {
                    return;
                }
                videoPlayer.recycleVideo();
            }
        });
    }

    @Override
    public void bindData(SpacerItem item, int position) {
        // The config passed to the constructor takes priority; the item's screen is used only when
        // none was given.
        if (config == null) {
            config = item.getScreen();
        }

        videoPlayer.setVideoRes(config.getPageType());
    }

    private void trackPlay() {
        String productId = getVideoCode();
        StatisticsReporter.getInstance().createBuilder("t000_subscribe_video_play").setExtra1(productId).upload();
    }

    private void trackPlayTime() {
        if (videoCompleted) {
            return;
        }
        String productId = getVideoCode();
        // Extra6 is the max single play time divided by 1000 using integer division, e.g. 12500
        // gives "12".
        StatisticsReporter.getInstance().createBuilder("t000_subscribe_video_time").setExtra1(productId).setExtra6(videoPlayer.getSingleMaxPlayTime() / 1000 + "").upload();
    }

    // Statistics code of the page type; unknown types report "-1".
    private String getVideoCode() {
        String productId = "-1";
        switch (config.getPageType()) {
            case 1:
                productId = "1";
                break;
            case 2:
                productId = "2";
                break;
            case 3:
                productId = "3";
                break;
            case 4:
                productId = "4";
                break;
            case 5:
                productId = "5";
                break;
            case 6:
                productId = "6";
                break;
        }
        return productId;
    }
}
