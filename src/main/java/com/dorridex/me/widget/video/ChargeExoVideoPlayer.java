/*
 * Plays a resolution's videos in sequence with ExoPlayer, keeping a VideoTextFrame of timed text
 * in step. The constructor builds the player; inflation from layout XML creates the views and
 * attaches both listeners; loadResolution then fetches URIs from VideoUriProvider, prepares a
 * single or concatenated progressive source and gives the frame that resolution's text pages. The
 * listeners resize the view to the video's aspect ratio, switch spinner and controller with
 * playback state, count automatic transitions to report finished rounds, and retry once through
 * CachedDataSourceFactory after an error. Played time builds up in singleMaxPlayTime until
 * release, which detaching triggers unless autoRelease is off.
 */
package com.dorridex.me.widget.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorridex.me.engine.media.CachedDataSourceFactory;
import com.dorridex.me.engine.media.VideoUriProvider;
import com.dorridex.me.utils.Logger;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import future.me.old.baby.astrology.R;

public class ChargeExoVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "ChargeExoVideoPlayer";
    /**
     * Milliseconds credited as played: durations added on automatic transitions during the first
     * round, plus the position reached when recycled; cleared on any player error.
     */
    private long singleMaxPlayTime = 0L;
    private boolean ended;
    private boolean wasPlaying;
    private boolean reloadedAfterError;

    public interface VideoListener {
        void onVideoStarted();

        void onVideoEvent(String videoEvent);

        void onVideoHeightChanged(int videoHeight);

        void onVideoPaused();

        void onPlayCountFinished();
    }

    private Player.Listener videoSizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            int width = videoSize.width, height = videoSize.height;
            // Keeps the video's aspect ratio at the view's measured width, e.g. width 1080 with a
            // 720x1280 video gives height 1920.
            int scaledHeight = (int) (getMeasuredWidth() * 1.0f / width * height);
            if (listener != null) {
                listener.onVideoHeightChanged(scaledHeight);
            }
            getLayoutParams().height = scaledHeight;
            requestLayout();
            textFrame.scaleText(getMeasuredWidth());
        }

        @Override
        public void onRenderedFirstFrame() {
            if (listener != null) {
                listener.onVideoEvent("1");
            }
            // Text polling starts only once a frame is on screen, so text timing follows actual
            // playback.
            textFrame.startUpdating();
        }

    };
    private Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Values are ExoPlayer's state constants: 2 (buffering) shows the spinner and hides
            // controls, 3 (ready) restores them, 4 (ended) marks the end and stops text updates.
            switch (playbackState) {
                case 2:
                    progressBar.setVisibility(VISIBLE);
                    playerView.setUseController(false);
                    break;
                case 3:
                    ended = false;
                    progressBar.setVisibility(INVISIBLE);
                    playerView.setUseController(true);
                    // Every return to ready, including after buffering, reports started or paused
                    // again; ready with playWhenReady false gives onVideoPaused when a listener is
                    // set.
                    if (playWhenReady && listener != null) {
                        listener.onVideoStarted();
                    } else {
                        if (listener != null) {
                            listener.onVideoPaused();
                        }
                    }
                    break;
                case 4:
                    ended = true;
                    if (listener != null) {
                        listener.onVideoEvent("3");
                    }
                    textFrame.stopUpdating();
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (listener != null) {
                listener.onVideoEvent("2");
            }
            // The accumulated time is dropped and, once per load, the sources are rebuilt from the
            // stored resolution.
            singleMaxPlayTime = 0L;
            if (!reloadedAfterError) {
                reloadedAfterError = true;
                reloadVideo();
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }


        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // reason 0: playback moved on to the next video
            if (reason == 0) {
                // playCount counts transitions within a round and playedCount all transitions
                // since creation; without a listener both still advance but nothing below runs, so
                // no time is added and playCount is never reset.
                playCount++;
                textFrame.setPlaySet(playCount);
                playedCount++;
                if (listener == null) {
                    return;
                }
                // Only the first videoCount transitions add time, so looping under repeat-all does
                // not count the same videos again; getDuration here is that of the item now
                // current.
                if (playedCount <= videoCount) {
                    singleMaxPlayTime += player.getDuration();
                }
                // Integer division reaches 1 when playCount equals videoCount: with three videos,
                // the third transition reports a finished round and restarts the count at 0.
                if (playCount / videoCount == 1) {
                    listener.onPlayCountFinished();
                    playCount = 0;
                    textFrame.setPlaySet(playCount);
                }
            }
        }

    };
    private PlayerView playerView;
    private ProgressBar progressBar;
    private ExoPlayer player;
    private DataSource.Factory defaultDataSourceFactory;
    private DataSource.Factory customDataSourceFactory;
    private VideoListener listener;
    private VideoTextFrame textFrame;
    /**
     * Stored so reloadVideo can rebuild the same URIs after an error.
     */
    private int resolution;
    private int playCount;
    public boolean autoRelease = true;
    private int videoCount;
    private int playedCount;

    public ChargeExoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public ChargeExoVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor, before any child view exists, so the player is ready for
     * initViews to attach.
     */
    private void initPlayer() {
        customDataSourceFactory = new CachedDataSourceFactory(getContext());
        // The default factory serves local and HTTP URIs through DefaultDataSource with an HTTP
        // user agent; the cached one is used only for reloads after an error.
        defaultDataSourceFactory = new DefaultDataSource.Factory(getContext(), new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(getContext(), "Future Time")));
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);
        player = new ExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setBandwidthMeter(new DefaultBandwidthMeter.Builder(getContext()).build()).build();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * loadResolution and both listeners use playerView, progressBar and textFrame, which are set
     * only here, when the view is inflated from layout XML.
     */
    private void initViews() {
        inflate(getContext(), R.layout.premium_video_layout, this);
        playerView = findViewById(R.id.video_view);
        playerView.setControllerAutoShow(true);
        playerView.setShutterBackgroundColor(Color.WHITE);
        playerView.setControllerShowTimeoutMs(2000);
        progressBar = findViewById(R.id.progress_bar);
        playerView.setPlayer(player);
        player.addListener(playerListener);
        player.addListener(videoSizeListener);
        textFrame = (VideoTextFrame) findViewById(R.id.video_frame);
        textFrame.setupPlayer(player);
    }

    // loadFromNet picks the cached factory (the app-wide media cache); otherwise the default one
    private MediaSource createMediaSource(Uri uri, boolean loadFromNet) {
        return new ProgressiveMediaSource.Factory(loadFromNet ? customDataSourceFactory : defaultDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Sets videoCount, which the transition and time logic divide and compare by; an empty array
     * returns null and leaves videoCount as it was, and a single URI skips concatenation.
     */
    private MediaSource createConcatenatedSource(boolean loadFromNet, Uri... uris) {
        if (uris.length == 0) {
            return null;
        }
        videoCount = uris.length;
        if (uris.length == 1) {
            return createMediaSource(uris[0], loadFromNet);
        }

        ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource();
        for (Uri uri : uris) {
            concatenatedSource.addMediaSource(createMediaSource(uri, loadFromNet));
        }
        return concatenatedSource;
    }


    public void setVideoRes(int resolution) {
        loadResolution(resolution, true, true);
    }

    /**
     * Resets the one-retry flag so each load may recover from one error. Repeat mode 2 is
     * ExoPlayer's repeat-all, looping the whole list; with repeat false the mode is left as
     * previously set. Text pages for the resolution are installed after prepare.
     */
    public void loadResolution(int resolution, boolean play, boolean repeat) {
        this.resolution = resolution;
        reloadedAfterError = false;
        Uri[] videoUris = VideoUriProvider.getInstance().getVideoUris(resolution);
        MediaSource mediaSource = createConcatenatedSource(false, videoUris);
        Logger.logInfo("video", "set video res:" + videoUris[0]);
        player.prepare(mediaSource);
        player.setPlayWhenReady(play);
        if (repeat) {
            player.setRepeatMode(2);
        }
        textFrame.setTextData(ReportLayoutFactory.createPages(this.resolution));
    }

    private void reloadVideo() {
        MediaSource mediaSource = createConcatenatedSource(true,
                VideoUriProvider.getInstance().getVideoUris(resolution));
        player.prepare(mediaSource);
    }

    /**
     * Adds the position reached in an unfinished first round, releases the player, which cannot be
     * used again afterwards, and reports onPlayCountFinished even if no round completed.
     */
    public void recycleVideo() {
        Logger.logDebug(TAG, "recycleVideo: 触发了 Player 销毁");
        if (playedCount < videoCount) {
            singleMaxPlayTime += player.getCurrentPosition();
        }
        try {
            player.release();
        }catch (Exception e){
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onPlayCountFinished();
        }
    }

    /**
     * Restarts the current item from its beginning with playback on; any exception is printed, not
     * thrown.
     */
    public void replayVideo() {
        try{
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isNotEnded() {
        return !ended;
    }



    public long getSingleMaxPlayTime() {
        return singleMaxPlayTime;
    }


    public ChargeExoVideoPlayer setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoRelease) {
            recycleVideo();
        }
    }

    /**
     * wasPlaying records whether playback was requested before pausing; text polling stops so the
     * text freezes with the video.
     */
    public void pauseAndSaveState() {
        try{
            wasPlaying = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        textFrame.stopUpdating();
    }

    public void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {


    }
}
