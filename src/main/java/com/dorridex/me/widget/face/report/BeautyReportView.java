/*
 * Fills the beauty report from a BeautyScoreResult. It blends three of the values into one score
 * and maps that score onto a "defeated" percentage. It then shifts that percentage into two
 * popularity figures based on the gender value, and writes everything into text and progress
 * views. It also loads the uploaded photo. The done and retake buttons pass their clicks on to the
 * listener, and clicks are ignored while no listener is set.
 */
package com.dorridex.me.widget.face.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.entity.model.horoscope.BeautyScoreResult;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.helper.TextFormatter;
import com.dorridex.me.widget.BeautyReportPopularityView;
import com.dorridex.me.widget.RingGradientProgress;
import com.dorridex.me.widget.holder.ReportButtonsViewHolder;

import future.me.old.baby.astrology.R;

import java.math.BigDecimal;

public class BeautyReportView extends FrameLayout {
    private RingGradientProgress scoreProgress;
    private TextView eyesScoreText;
    private TextView noseScoreText;
    private TextView mouthScoreText;
    private TextView faceScoreText;

    private BeautyReportPopularityView manPopularityBar;
    private BeautyReportPopularityView womenPopularityBar;

    private TextView manPopularityScoreText;
    private TextView womenPopularityScoreText;

    //man popularity text
    private TextView manPopularityText;
    //women popularity text
    private TextView womenPopularityText;

    private TextView defeatedPercentText;

    private ReportButtonsViewHolder.ButtonListener finishListener;
    private ImageView userPhotoView;

    public BeautyReportView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_beauty_report, this);
        userPhotoView = (ImageView) findViewById(R.id.iv_user_photo);
        scoreProgress = (RingGradientProgress) findViewById(R.id.score_progress);
        defeatedPercentText = (TextView) findViewById(R.id.tv_text_defeated_percent);

        eyesScoreText = (TextView) findViewById(R.id.tv_eys_score);
        noseScoreText = (TextView) findViewById(R.id.tv_nose_score);
        mouthScoreText = (TextView) findViewById(R.id.tv_mouth_score);
        faceScoreText = (TextView) findViewById(R.id.tv_face_score);
        manPopularityBar = (BeautyReportPopularityView) findViewById(R.id.pgb_man_popularity);
        womenPopularityBar = (BeautyReportPopularityView) findViewById(R.id.pgb_women_popularity);
        manPopularityScoreText = (TextView) findViewById(R.id.tv_man_popularity_score);
        womenPopularityScoreText = (TextView) findViewById(R.id.tv_women_popularity_score);
        manPopularityText = (TextView) findViewById(R.id.tv_text_man_popularity);
        womenPopularityText = (TextView) findViewById(R.id.tv_text_women_popularity);

        findViewById(R.id.ll_done).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onDone();
                }
            }
        });
        findViewById(R.id.ll_retake).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishListener != null) {
                    finishListener.onRetake();
                }
            }
        });
    }

    public void setData(BeautyScoreResult brainResult) {
        int expression = brainResult.getExpression();
        int beauty = brainResult.getBeauty();
        int age = brainResult.getAge();
        int gender = brainResult.getGender();

        int eyes = brainResult.getEyes();
        int nose = brainResult.getNose();
        int mouth = brainResult.getMouth();
        int faceShape = brainResult.getFaceShape();

        Logger.logInfo("yzl", "expression : " + expression + ";beauty : " + beauty + ";age : " + age + ";gender : " + gender + ";eyes : " + eyes + ";nose :" + nose + ";mouth ：" + mouth + ";faceShape : " + faceShape);

        // Weighted average with weights 11, 4 and 2, which sum to 17. Older ages lower the middle
        // term. Example: beauty 80, age 20 and expression 50 give (880 + 86 × 4 + 100) / 17 = 1324
        // / 17 ≈ 77.88.
        float beautyScore = (beauty * 11 + (100.0f - age * 0.7f) * 4.0f + expression * 2) * 1.0f / 17.0f;

        scoreProgress.setProgress(beautyScore);

        eyesScoreText.setText(String.valueOf(eyes));
        noseScoreText.setText(String.valueOf(nose));
        mouthScoreText.setText(String.valueOf(mouth));
        faceScoreText.setText(String.valueOf(faceShape));

        // A half sine wave maps the score onto an S-curve from 0 to 1. A score of 0 gives 0, about
        // 50 gives 0.5, and scores near 100 approach 1. For 77.88: 77.88 / 100.1 − 0.5 ≈ 0.278,
        // times π ≈ 0.874, sin ≈ 0.767, and (0.767 + 1) / 2 ≈ 0.883.
        float defeatedRatio = (float) ((Math.sin((beautyScore / 100.1 - 0.5) * Math.PI) + 1.0) * 0.5);

        //保留两位小数
        double otherPercent = new BigDecimal(defeatedRatio * 100.0f).setScale(2, BigDecimal.ROUND_FLOOR).doubleValue();

        // The value is rounded down, not to nearest, so 88.339 is shown as 88.33.
        defeatedPercentText.setText(TextFormatter.formatPercent(getContext(), otherPercent, R.string.beauty_score_percent_text,
                R.color.beauty_score_percent, DisplayUtils.dpToPx(12.0F)));

        float manPopularityScore;
        float womenPopularityScore;

        // Casting to int truncates toward zero, so 77.88 gives 27 and 30.5 gives −19.
        // Above-average scores raise the popularity figures and below-average scores lower them.
        int beautyOffset = (int) (beautyScore - 50.0f);
        // Three gender bands: below 30, above 70 and the middle. Only the band above 70 subtracts
        // for the man figure. Example: with otherPercent 88.33, offset 27 and gender 10, the man
        // figure is 88.33 + 2.97 = 91.30 and the women figure is 88.33 + 8.1 = 96.43.
        if (gender < 30) {
            manPopularityScore = (float) (otherPercent + 0.11 * beautyOffset);
            womenPopularityScore = (float) (otherPercent + 0.3 * beautyOffset);
        } else if (gender > 70) {
            manPopularityScore = (float) (otherPercent - 0.11 * beautyOffset);
            womenPopularityScore = (float) (otherPercent + 0.3 * beautyOffset);
        } else {
            manPopularityScore = (float) (otherPercent + 0.21 * beautyOffset);
            womenPopularityScore = (float) (otherPercent + 0.23 * beautyOffset);
        }

        //最高分 99.96% 最低1.04%
        manPopularityScore = Math.max(Math.min(99.96f, manPopularityScore), 1.04f);
        // Both figures are clamped before any of the text and bar views below use them.
        womenPopularityScore = Math.max(Math.min(99.96f, womenPopularityScore), 1.04f);

        manPopularityScoreText.setText(TextFormatter.formatPercent(manPopularityScore));
        womenPopularityScoreText.setText(TextFormatter.formatPercent(womenPopularityScore));

        manPopularityText.setText(String.format(StringUtils.getString(R.string.text_man_popularity), TextFormatter.format(manPopularityScore, "0.00")));
        womenPopularityText.setText(String.format(StringUtils.getString(R.string.text_women_popularity), TextFormatter.format(womenPopularityScore, "0.00")));

        // The bars take the truncated integer, so 91.30 becomes 91.
        manPopularityBar.setProgressPercent((int) manPopularityScore);
        womenPopularityBar.setProgressPercent((int) womenPopularityScore);

        // The decode uses the photo view's current size. If this runs before that view is laid
        // out, it passes zeros.
        Bitmap bitmap = ImageUtils.decodeFileThumbnail(ScanFilePaths.getUploadPath(), userPhotoView.getWidth(), userPhotoView.getHeight());
        userPhotoView.setImageBitmap(bitmap);
    }

    public void setOnFinishListener(ReportButtonsViewHolder.ButtonListener finishListener) {
        this.finishListener = finishListener;
    }
}
