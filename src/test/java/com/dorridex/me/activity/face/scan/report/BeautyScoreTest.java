package com.dorridex.me.activity.face.scan.report;

import android.widget.TextView;

import com.dorridex.me.activity.face.FaceFlow;
import com.dorridex.me.entity.model.face.FaceContent;
import com.dorridex.me.entity.model.face.FaceForm;

import org.junit.Test;

import future.me.old.baby.astrology.R;

import static org.junit.Assert.*;

public class BeautyScoreTest extends FaceFlow {

    @Test
    public void ringFeatureScoresAndPopularityShow() throws Exception {
        BaseReportActivity report = report(scanFromCard(R.string.future_beauty_score, facePhoto()), BaseReportActivity.class);
        FaceForm form = report.getIntent().getParcelableExtra("intent_key_face_result");
        FaceContent face = (FaceContent) form.getContent().getFaces().get(0);

        assertEquals(String.valueOf(face.getEyeScore()), text(report, R.id.tv_eys_score));
        assertEquals(String.valueOf(face.getNoseScore()), text(report, R.id.tv_nose_score));
        assertEquals(String.valueOf(face.getMouthScore()), text(report, R.id.tv_mouth_score));
        assertEquals(String.valueOf(face.getFaceShapeScore()), text(report, R.id.tv_face_score));
        assertTrue(text(report, R.id.tv_text_defeated_percent).matches(".*\\d+\\.\\d+%.*"));
        String men = text(report, R.id.tv_man_popularity_score);
        assertTrue(men.matches("\\d+\\.\\d\\d%"));
        assertTrue(text(report, R.id.tv_text_man_popularity).contains(men));
        assertTrue(text(report, R.id.tv_text_women_popularity).contains(text(report, R.id.tv_women_popularity_score)));
    }

    private static String text(BaseReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }
}
