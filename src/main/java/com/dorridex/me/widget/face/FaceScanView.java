/*
 * Plays a looping "scanning" animation over two photos read from the scan files, with a changing
 * status line and drifting heart icons. Nothing starts until the first photo view has its first
 * layout. That layout callback decodes the photo, records its height and then builds and starts
 * all six animators. Until then every animator field is null, so startScan and stopScan only
 * change visibility. stopScan cancels the animators and hides the overlays, startScan restarts the
 * same animators and shows the overlays again, and detaching from the window cancels the animators
 * without hiding anything.
 */
package com.dorridex.me.widget.face;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.entity.model.face.resp.FacePointInfo;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.ImageUtils;

import future.me.old.baby.astrology.R;

public class FaceScanView extends FrameLayout implements FaceScanner {
    /**
     * Measured height of the first photo. Both light bars sweep down by this height less their own
     * height, so they travel from the top to the bottom edge of the photo.
     */
    private int viewHeight;

    /**
     * These static offsets are converted from dp once, when the class loads. Negative values move
     * the hearts left and up: the left heart drifts 19dp left and 7dp up, and the right hearts
     * rise 62dp.
     */
    private static final int loveLeftOffsetX = -DisplayUtils.dpToPx(19.0F);
    private static final int loveLeftOffsetY = -DisplayUtils.dpToPx(7.0F);
    private static final int loveRightOffsetY = -DisplayUtils.dpToPx(62.0F);
    private int baseOffset = DisplayUtils.dpToPx(62.0F);

    private ImageView loveLeft;
    private ImageView loveRight1;
    private ImageView loveRight2;

    private TextView youText;
    private TextView mateText;

    private View lightYou;
    private View lightYourMate;

    private ObjectAnimator youAnimator;
    private ObjectAnimator mateAnimator;
    /**
     * Drives the status text. Its end value and duration are fixed when startAnimations runs.
     */
    private ValueAnimator textAnimator;

    private AnimatorSet loveLeftAnimator;
    private AnimatorSet loveRight1Animator;
    private AnimatorSet loveRight2Animator;

    /**
     * Starts as the string-array resource and can be replaced through setAnalyzingText.
     */
    private String[] analyzingTexts;
    private TextView analyzeText;

    private OnScanFinishedListener scanListener;

    public FaceScanView(Context context) {
        this(context, null);
    }

    public FaceScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.face_scan_baby_predict, this);
        final ImageView youImage = (ImageView) findViewById(R.id.iv_you);
        final ImageView mateImage = (ImageView) findViewById(R.id.iv_your_mate);
        lightYou = findViewById(R.id.iv_scan_light_you);
        lightYourMate = findViewById(R.id.iv_scan_light_your_mate);
        youText = (TextView) findViewById(R.id.tv_you);
        mateText = (TextView) findViewById(R.id.tv_your_mate);

        loveLeft = (ImageView) findViewById(R.id.iv_love_left);
        loveRight1 = (ImageView) findViewById(R.id.iv_love_right1);
        loveRight2 = (ImageView) findViewById(R.id.iv_love_right2);

        // The photo views have no size before layout, so the decode waits for this callback and
        // can size the bitmap to the view.
        youImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Must be read before startAnimations, which computes the light-bar travel from
                // it.
                viewHeight = youImage.getMeasuredHeight();
                // load a bitmap scaled to the view size once it is measured
                Bitmap bitmap = ImageUtils.decodeFileThumbnail(ScanFilePaths.getDuel1Path(), youImage.getWidth(), youImage.getHeight());
                if (bitmap != null) {
                    youImage.setImageBitmap(bitmap);
                }
                // The second photo view has its own listener that never starts animations, so
                // every animator in this view starts from this call.
                startAnimations();
                // Removing the listener keeps the photo from being decoded again and the animators
                // from being rebuilt on every later layout pass.
                youImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mateImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Bitmap bitmap = ImageUtils.decodeFileThumbnail(ScanFilePaths.getDuel2Path(), mateImage.getWidth(), mateImage.getHeight());
                if (bitmap != null) {
                    mateImage.setImageBitmap(bitmap);
                }
                // This listener also runs once and only loads the second photo.
                mateImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        analyzeText = (TextView) findViewById(R.id.tv_analyze);
        analyzingTexts = getContext().getResources().getStringArray(R.array.face_scan_text);
    }

    /**
     * Both arguments are string resource ids that TextView resolves, not literal text.
     */
    public void setNameTexts(int nameText1, int nameText2) {
        youText.setText(nameText1);
        mateText.setText(nameText2);
    }

    public void setAnalyzingText(int resId) {
        setAnalyzingText(new String[]{getResources().getString(resId)});
    }
    public void setAnalyzingText(String text) {
        setAnalyzingText(new String[]{text});
    }

    /**
     * The animator reads this field on each update, but its cycle length stays the one fixed at
     * start. A shorter array is clamped to its last entry, and entries past the old length are
     * never shown.
     */
    public void setAnalyzingText(String[] texts) {
        analyzingTexts = texts;
    }

    private void startAnimations() {
        youAnimator = ObjectAnimator.ofFloat(lightYou, "translationY", 0, viewHeight - lightYou.getHeight());
        youAnimator.setRepeatCount(ValueAnimator.INFINITE);
        youAnimator.setDuration(1200);
        youAnimator.start();
        mateAnimator = ObjectAnimator.ofFloat(lightYourMate, "translationY", 0, viewHeight - lightYourMate.getHeight());
        mateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mateAnimator.setDuration(1200);
        mateAnimator.start();

        // cycles through the analyzing texts, 500 ms per text
        textAnimator = ValueAnimator.ofInt(0, analyzingTexts.length);
        textAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // One cycle lasts 500 ms per text, so three texts give 1500 ms. The values 0 to length are
        // spread over that cycle by the animator's interpolator.
        textAnimator.setDuration(analyzingTexts.length * 500);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Remembers the last index shown, so setText runs only when the integer value changes
            // and not on every frame.
            private int lastIndex = -1;
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int firedIndex = (int)valueAnimator.getAnimatedValue();
                if (lastIndex != firedIndex) {
                    lastIndex = firedIndex;
                    // The animated value reaches the array length at the very end of a cycle, so
                    // it is clamped. With three texts, the value 3 shows index 2.
                    analyzeText.setText(analyzingTexts[Math.min(firedIndex, analyzingTexts.length - 1)]);
                }
            }
        });
        textAnimator.start();

        // The first right heart starts 500 ms after the second and grows slightly larger, so the
        // two right hearts pulse out of step.
        loveLeftAnimator = createLoveAnimatorSet(loveLeft, loveLeftOffsetX, loveLeftOffsetY, 0.8f, 1.0f, 0);
        loveRight1Animator = createLoveAnimatorSet(loveRight1, 0, loveRightOffsetY, 0.8f, 1.0f, 500);
        loveRight2Animator = createLoveAnimatorSet(loveRight2, 0, loveRightOffsetY, 0.6f, 0.8f, 0);
        loveLeftAnimator.start();
        loveRight1Animator.start();
        loveRight2Animator.start();
    }

    /**
     * Builds five animators that each repeat forever and plays them together. In each cycle the
     * view fades in and out and swells from scaleFrom to scaleTo and back, while it moves from its
     * resting place to (translateX, translateY).
     */
    private AnimatorSet createLoveAnimatorSet(View loveView, int translateX, int translateY, float scaleFrom, float scaleTo, long offset) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(loveView, "translationX", 0f, translateX);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(loveView, "translationY", 0f, translateY);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(loveView, "alpha", 0, 1f, 0);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(loveView, "scaleX", scaleFrom, scaleTo, scaleFrom);
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(loveView, "scaleY", scaleFrom, scaleTo, scaleFrom);
        animator5.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(animator1, animator2, animator3, animator4, animator5);
        // The set's duration is applied to every child, so all five finish each cycle together
        // after 2000 ms.
        animatorSet.setDuration(2000);
        // The start delay applies once, before the first cycle. The children repeat forever, so
        // the set never ends on its own.
        if (offset > 0) {
            animatorSet.setStartDelay(offset);
        }
        return animatorSet;
    }

    @Override
    public void stopScan() {
        // Each animator is checked for null because all of them stay null until the first layout
        // has run startAnimations.
        if (youAnimator != null) {
            youAnimator.cancel();
        }
        if (mateAnimator != null) {
            mateAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        if (loveLeftAnimator != null) {
            loveLeftAnimator.cancel();
        }
        if (loveRight1Animator != null) {
            loveRight1Animator.cancel();
        }
        if (loveRight2Animator != null) {
            loveRight2Animator.cancel();
        }
        lightYou.setVisibility(GONE);
        lightYourMate.setVisibility(GONE);
        loveLeft.setVisibility(GONE);
        loveRight1.setVisibility(GONE);
        loveRight2.setVisibility(GONE);
    }

    @Override
    public void startScan() {
        // Restarts the animators already built and shows the overlays again. Before the first
        // layout it only changes visibility.
        if (youAnimator != null) {
            youAnimator.start();
        }
        if (mateAnimator != null) {
            mateAnimator.start();
        }
        if (textAnimator != null) {
            textAnimator.start();
        }
        if (loveLeftAnimator != null) {
            loveLeftAnimator.start();
        }
        if (loveRight1Animator != null) {
            loveRight1Animator.start();
        }
        if (loveRight2Animator != null) {
            loveRight2Animator.start();
        }
        lightYou.setVisibility(VISIBLE);
        lightYourMate.setVisibility(VISIBLE);
        loveLeft.setVisibility(VISIBLE);
        loveRight1.setVisibility(VISIBLE);
        loveRight2.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the infinite animators so they stop running once the view is off-screen. The
        // overlay views keep their visibility.
        if (youAnimator != null) {
            youAnimator.cancel();
        }
        if (mateAnimator != null) {
            mateAnimator.cancel();
        }
        if (textAnimator != null) {
            textAnimator.cancel();
        }
        if (loveLeftAnimator != null) {
            loveLeftAnimator.cancel();
        }
        if (loveRight1Animator != null) {
            loveRight1Animator.cancel();
        }
        if (loveRight2Animator != null) {
            loveRight2Animator.cancel();
        }
    }

    @Override
    public void setOnScanListener(OnScanFinishedListener listener) {
        scanListener = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setData(FacePointInfo info) {

    }

    public void setBitmap(Bitmap bitmap) {

    }
}
