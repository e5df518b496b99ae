/*
 * Overlay that draws timed text over a video by polling an ExoPlayer's position every 20 ms.
 * textData holds one list of AnimatedElement per page, and playSet chooses which page is drawn;
 * setPlaySet clears the shown views so the chosen page starts fresh. Each poll creates, re-adds or
 * re-shows a TextView once an element's start time passes, applies its move and fade animations
 * for the current position, and hides and resets it after its end time. setupPlayer and
 * setTextData must be called before startUpdating.
 */
package com.dorridex.me.widget.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorridex.me.widget.video.animation.AnimatedElement;
import com.dorridex.me.widget.video.animation.timed.ScaleAnimation;
import com.dorridex.me.widget.video.animation.timed.TimedAnimation;
import com.dorridex.me.widget.video.animation.timed.TweenAnimation;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.List;

public class VideoTextFrame extends FrameLayout {
    private List<List<AnimatedElement>> textData;

    private ExoPlayer player;
    private int playSet = 0;
    /**
     * Reschedules itself only while textData is non-empty; with null or empty data the loop stops
     * after one tick until startUpdating posts it again.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (textData != null && textData.size() > 0) {
                updateTexts(player.getCurrentPosition());
                postDelayed(this, 20);
            }
        }
    };

    public VideoTextFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextFrame(Context context) {
        this(context, null);
    }

    public void setupPlayer(ExoPlayer player) {
        this.player = player;
    }

    public void setTextData(List<List<AnimatedElement>> textData) {
        this.textData = textData;
    }

    /**
     * Removed TextViews stay referenced by their elements with no parent, so updateTexts adds them
     * back instead of creating new ones.
     */
    public void setPlaySet(int playSet) {
        this.playSet = playSet;
        removeAllViews();
    }

    /**
     * A width of 1080 returns early, leaving elements untouched; otherwise the ratio is passed on,
     * e.g. 720 gives 0.667 for every element of every page.
     */
    public void scaleText(int videoWidth) {
        if (videoWidth == 1080) {
            return;
        }
        float progress = videoWidth / 1080f;
        for (List<AnimatedElement> page : textData) {
            for (AnimatedElement element : page) {
                element.setProgress(progress);
            }
        }
    }

    private synchronized void updateTexts(long currentPosition) {
        // A playSet past the last page, e.g. 2 with two pages, draws nothing.
        if (textData.size() <= playSet) {
            return;
        }
        for (AnimatedElement element : textData.get(playSet)) {
            if (element.getStartTime() < currentPosition) {
                if (element.getTextView() == null) {
                    TextView textView = createTextView(element);
                    addView(textView);
                    element.setTextView(textView);
                } else if (element.getTextView().getParent() == null) {
                    addView(element.getTextView());
                } else if (element.getTextView().getVisibility() == INVISIBLE) {
                    element.getTextView().setVisibility(VISIBLE);
                }
            }
            updateTextEffects(element, currentPosition);
            // After the end time the view is hidden and put back to its layout margins, gravity
            // and first-tween start alpha, so a later pass over the same page starts from the
            // initial look.
            if (currentPosition > element.getEndTime()) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) element.getTextView().getLayoutParams();
                if (element.getBounds() != null) {
                    Rect rect = element.getBounds();
                    layoutParams.setMargins(rect.left, rect.top, rect.right, rect.bottom);
                }
                layoutParams.gravity = element.getGravity();
                element.getTextView().setVisibility(INVISIBLE);
                if (element.getAnimations() != null && element.getAnimations().size() > 0) {
                    if (element.getAnimations().get(0) instanceof TweenAnimation) {
                        TweenAnimation animation = (TweenAnimation) element.getAnimations().get(0);
                        element.getTextView().setAlpha(animation.getStartValue());
                    }
                }
                element.getTextView().requestLayout();
            }
        }
    }

    private void updateTextEffects(AnimatedElement element, long currentPos) {
        List<TimedAnimation> animations = element.getAnimations();
        if (animations == null || animations.size() == 0) {
            return;
        }
        TextView textView = element.getTextView();
        for (TimedAnimation timedAnimation : animations) {
            if (timedAnimation instanceof ScaleAnimation) {
                ScaleAnimation animation = (ScaleAnimation) timedAnimation;
                // The window runs to 20 ms past the end, one polling interval, so a tick landing
                // just after the end still updates the offset. For height 100 and duration 500, a
                // position 250 ms after start gives topMargin bounds.top plus 50.
                if (currentPos > animation.getStartTime() && currentPos < animation.getStartTime() + animation.getDuration() + 20) {
                    android.view.ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) textView.getLayoutParams();
                    int scaledHeight = (int) ((float) (animation.getHeight() * (currentPos - animation.getStartTime())) / (float) animation.getDuration());
                    int scaledWidth = (int) ((float) (animation.getWidth() * (currentPos - animation.getStartTime())) / (float) animation.getDuration());

                    layoutParams.topMargin = element.getBounds().top + scaledHeight;
                    layoutParams.leftMargin = element.getBounds().left + scaledWidth;
                    textView.requestLayout();
                }
            } else if (timedAnimation instanceof TweenAnimation) {
                TweenAnimation animation = (TweenAnimation) timedAnimation;
                if (currentPos > animation.getStartTime() && currentPos < animation.getStartTime() + animation.getDuration() + 20) {

                    // Linear interpolation: start 0, end 1, duration 400 and 100 ms elapsed give
                    // alpha 0.25.
                    float alphaDiff = animation.getEndValue() - animation.getStartValue();
                    alphaDiff = (currentPos - animation.getStartTime()) * alphaDiff / animation.getDuration();
                    alphaDiff += animation.getStartValue();
                    textView.setAlpha(alphaDiff);
                }
            }
        }
    }

    private TextView createTextView(AnimatedElement element) {
        final TextView textView = new TextView(getContext());

        textView.setText(element.getTextResId());
        textView.setTextSize(element.getTextSize());
        textView.setTextColor(element.getColor());
        textView.setTypeface(element.getTypeface());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (element.getBounds() != null) {
            layoutParams.setMargins(element.getBounds().left, element.getBounds().top, element.getBounds().right, element.getBounds().bottom);
        }
        layoutParams.gravity = element.getGravity();
        textView.setLayoutParams(layoutParams);
        // Starting at the first tween's start value keeps the text from appearing at full opacity
        // before its fade window opens.
        if (element.getAnimations() != null && element.getAnimations().size() > 0) {
            if (element.getAnimations().get(0) instanceof TweenAnimation) {
                TweenAnimation animation = (TweenAnimation) element.getAnimations().get(0);
                textView.setAlpha(animation.getStartValue());
            }
        }
        return textView;
    }

    /**
     * Each call posts another chain of the runnable; stopUpdating removes every pending post of
     * it.
     */
    public void startUpdating() {
        postDelayed(updateRunnable, 20);
    }

    public void stopUpdating() {
        removeCallbacks(updateRunnable);
    }
}
