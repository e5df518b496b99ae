/*
 * Beauty-score report shown in a RecyclerView. bindReport reads the first face of the FaceForm
 * into a single BeautyScoreResult card and passes it to a ReportAdapter, whose button listener
 * either goes home or retakes. Back and close use the base exit and then upload an exit event
 * tagged with reportTag and an exit type; onShow uploads the same event with the button type.
 * onDone only refreshes the adapter, so bindReport must have run first.
 */
package com.dorridex.me.activity.face.scan.report.entrance;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorridex.me.activity.face.scan.report.ReportAdapter;
import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.model.face.FaceContent;
import com.dorridex.me.entity.model.face.FaceForm;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.BeautyScoreResult;
import com.dorridex.me.widget.holder.ReportButtonsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BeautyReportEntrance extends
        ReportEntrance<RecyclerView, FaceForm> {

    private ReportAdapter adapter;
    /**
     * Entrance tag "2" used by the exit events; it is separate from entranceId, which the
     * constructor leaves null.
     */
    private String reportTag = String.valueOf(2);

    protected BeautyReportEntrance(ReportHost host) {
        super(host, null);
    }

    @Override
    public void bindReport(FaceForm data, final ScanContent content, RecyclerView container) {
        List<BaseCard> displays = new ArrayList<>();
        // Only index 0 is used: an empty face list throws IndexOutOfBoundsException, and the cast
        // requires a FaceContent.
        FaceContent faceContent = (FaceContent) data.getContent().getFaces().get(0);
        displays.add(new BeautyScoreResult(
                faceContent.getExpression(), faceContent.getBeauty(),
                faceContent.getAge(), faceContent.getGenderPercent(),
                faceContent.getEyeScore(), faceContent.getNoseScore(),
                faceContent.getMouthScore(), faceContent.getFaceShapeScore()));
        adapter = new ReportAdapter();
        adapter.setItems(displays);
        container.setAdapter(adapter);
        adapter.setListener(new ReportButtonsViewHolder.ButtonListener() {
            @Override
            public void onDone() {
                goHome();
            }

            @Override
            public void onRetake() {
                StatisticsReporter.getInstance()
                        .createBuilder("c000_scan_retake")
                        .setEntrance("3")
                        .upload();
                retake(content);
            }
        });

        // This event and the retake event use entrance "3", while the exit events use reportTag.
        StatisticsReporter.getInstance().createBuilder("f000_scan_report").setEntrance("3").setPosition("2").upload();
    }

    @Override
    public void onBackPressed() {
        // The base call exits the host before the exit event is uploaded.
        super.onBackPressed();
        trackExit(EXIT_TYPE_BACK);
    }

    @Override
    public void onShow() {
        trackExit(EXIT_TYPE_BTN);
    }

    @Override
    public void onClose() {
        super.onClose();
        trackExit(EXIT_TYPE_BACK);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    public boolean requiresPurchase() {
        return false;
    }

    @Override
    public void onReportTime(int second) {
        StatisticsReporter.getInstance()
                .createBuilder("t000_beauty_report_time")
                .setDuration(String.valueOf(second))
                .upload();
    }

    @Override
    public void onExit() {
        super.onExit();
        logEvent(false, "exit_beauty_report");
    }

    @Override
    public int getReportType() {
        // Returns -1, whereas the other entrances return positive values.
        return -1;
    }

    @Override
    public void onDone(Activity activity, ScanContent content) {
        // adapter is assigned in bindReport; calling onDone before bindReport throws
        // NullPointerException.
        adapter.notifyDataSetChanged();
    }

    /**
     * Exit types are sent as the position value: 3 for back or close, and 4 from onShow.
     */
    static final int EXIT_TYPE_BACK = 3;
    private static final int EXIT_TYPE_BTN = 4;

    private void trackExit(int exitType) {
        StatisticsReporter.getInstance().createBuilder("t000_fs_report_exit")
                .setEntrance(reportTag)
                .setPosition(String.valueOf(exitType))
                .upload();
    }
}
