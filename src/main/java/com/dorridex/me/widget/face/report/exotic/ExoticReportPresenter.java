/*
 * Configures the exotic-face report: four tabs, the original photo followed by three styles, with
 * their names, view ids, static thumbnails and the merge request type each tab sends. It shows a
 * loading indicator while a committed merge runs and fades it out when FaceReportView unlocks, and
 * it sends tab switches, saves, merges and report views to StatisticsReporter. onStart and onPause
 * only arm pendingReport, which onReport sends once and then clears.
 */
package com.dorridex.me.widget.face.report.exotic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.FaceMergingViewModel;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.widget.CircleLoadingView;

import future.me.old.baby.astrology.R;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ExoticReportPresenter extends ReportPresenter {

    /**
     * Indexed by tab position 0 to 3, matching buildTabMap; the strings are resolved when the
     * presenter is constructed.
     */
    private String[] tabNames = new String[]{
            StringUtils.getString(R.string.original),
            StringUtils.getString(R.string.native_american),
            StringUtils.getString(R.string.ancient_egyptian),
            StringUtils.getString(R.string.indian)
    };

    private FacePlusShape faceShape;
    private CircleLoadingView loadingView;

    @Override
    public void setFace(IFace face) {
        // Any IFace that is not a FacePlusShape throws ClassCastException; the stored shape goes
        // into every merge request from createRequest.
        faceShape = (FacePlusShape) face;
    }

    /**
     * view header{@link ReportPresenter#tabIds}, click target, image target, text target
     */
    @Override
    protected void buildTabMap(Map<Integer, int[]> tabGroups) {
        // Keys must run from 0 to 3, because the base class stores them in a tabIds array sized by
        // getPageCount.
        tabGroups.put(0, new int[]{R.id.ll_original, R.id.iv_original, R.id.tv_original});
        tabGroups.put(1, new int[]{R.id.ll_native_american, R.id.iv_native_american, R.id.tv_native_american});
        tabGroups.put(2, new int[]{R.id.ll_ancient_egyptian, R.id.iv_ancient_egyptian, R.id.tv_ancient_egyptian});
        tabGroups.put(3, new int[]{R.id.ll_indian, R.id.iv_indian, R.id.tv_indian});
    }

    @Override
    protected void showLoading(boolean subscribed) {
        // Assigns loadingView, which onTabChanged and setLocked use; bindViews calls this method
        // last, so it must run before either.
        loadingView = (CircleLoadingView) findView(R.id.clv_loading);

        TextView original = (TextView) findView(R.id.tv_original);
        TextView american = (TextView) findView(R.id.tv_native_american);
        TextView egypt = (TextView) findView(R.id.tv_ancient_egyptian);
        TextView indian = (TextView) findView(R.id.tv_indian);

        original.setText(tabNames[0]);
        american.setText(tabNames[1]);
        egypt.setText(tabNames[2]);
        indian.setText(tabNames[3]);

        // The report event goes out with type 2 for subscribed users and type 1 otherwise.
        if (subscribed) {
            StatisticsReporter.getInstance()
                    .createBuilder("f000_scan_report")
                    .setPosition("4")
                    .setType("2")
                    .send();
        } else {
            StatisticsReporter.getInstance()
                    .createBuilder("f000_scan_report")
                    .setPosition("4")
                    .setType("1")
                    .send();
        }
    }

    @Override
    public void onTabChanged(int previous, int current, boolean commit) {
        // The switch is logged even when no merge was issued; the loading indicator only appears
        // for a committed request.
        StatisticsReporter.getInstance()
                .createBuilder("c000_scan_exotic_switch")
                .setPosition(toAnalyticsId(current))
                .send();

        if (!commit) {
            return;
        }

        loadingView.start();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.animate().setDuration(300).alpha(1).start();
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);

        if (!locked) {
            // Unlocking fades the indicator out over 300 ms, mirroring the fade-in in
            // onTabChanged.
            loadingView.animate().setDuration(300).alpha(0).start();
        }
    }

    @Override
    public Observable<FaceMergeResponse> createRequest(int position, FaceMergingViewModel mergingViewModel) {
        int accountType;

        // Tab 1 gives type 4, tab 2 gives 1, tab 3 gives 2, tab 4 gives 3, and anything else, tab
        // 0 included, gives 1; for example, selecting tab 3 sends type 2 with the stored face
        // shape.
        if (position == 2) {
            accountType = 1;
        } else if (position == 3) {
            accountType = 2;
        } else if (position == 4) {
            accountType = 3;
        } else if (position == 1) {
            accountType = 4;
        } else {
            accountType = 1;
        }

        return mergingViewModel.createMergeRequest(accountType, faceShape);
    }

    @Override
    public boolean handleError(int code) {
        // Only logs a debug message for known codes and always returns false, so FaceReportView
        // shows its own dialog for every error.
        switch (code) {
            case 10086:
                Logger.logDebug("异国长相", "图片解析错误");
                break;
            case 5:
                Logger.logDebug("异国长相", "请求量过大");
                break;
            case 3:
                Logger.logDebug("异国长相", "人脸不完整");
                break;
            case -1:
                Logger.logDebug("异国长相", "服务器内部错误");
                break;
            case 10010:
                Logger.logDebug("异国长相", "客户端网络错误");
                break;
            case 6:
                Logger.logDebug("异国长相", "融合失败");
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public String getTabName(int position) {
        // The underscore separates the tab name from the timestamp that FaceReportView appends
        // when saving.
        return tabNames[position] + "_";
    }

    @Override
    public void onSave() {
        StatisticsReporter.getInstance()
                .createBuilder("c000_scan_save")
                .setPosition("4")
                .send();
    }

    @Override
    public void onSaved(boolean success) {
        if (success) {
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_save_success")
                    .setPosition("4")
                    .send();
        }
    }

    /**
     * Armed by onStart or onPause; onReport sends one subscribed-type report event and disarms it.
     */
    private boolean pendingReport;

    @Override
    public void onStart() {
        pendingReport = true;
    }

    @Override
    public void onPause() {
        pendingReport = true;
    }

    @Override
    public void onReport() {
        if (pendingReport) {
            StatisticsReporter.getInstance()
                    .createBuilder("f000_scan_report")
                    .setPosition("4")
                    .setType("2")
                    .send();
            pendingReport = false;
        }
    }

    @Override
    public void onMerged(int code) {
        // 200 is the code FaceReportView passes for a loaded result and is sent as type 1; any
        // other code is sent as type 2.
        if (code == 200) {
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_merge")
                    .setPosition("4")
                    .setType("1")
                    .send();
        } else {
            StatisticsReporter.getInstance()
                    .createBuilder("t000_scan_merge")
                    .setPosition("4")
                    .setType("2")
                    .send();
        }
    }

    private String toAnalyticsId(int position) {
        String result;

        // Maps a position p from 0 to 4 to the string of p + 1, so tab 2 becomes "3"; other
        // positions give "-1".
        switch (position) {
            case 0:
                result = "1";
                break;
            case 1:
                result = "2";
                break;
            case 2:
                result = "3";
                break;
            case 3:
                result = "4";
                break;
            case 4:
                result = "5";
                break;
            default:
                result = "-1";
        }

        return result;
    }

    /**
     * Left empty so that selecting a tab does not replace its thumbnail, overriding the base class
     * bitmap loading.
     */
    @Override
    public void setThumbnail(int position, List<View> views, FaceMergingViewModel mergingViewModel) {

    }

    @Override
    public void refreshThumbnail(int position, List<View> views, FaceMergingViewModel mergingViewModel) {
        // Uses the second view of the group, the image view from buildTabMap; a thumbnail already
        // drawn is kept, so each tab is filled only the first time it is deselected with an empty
        // image.
        if (!(views.get(1) instanceof ImageView)) {
            return;
        }

        ImageView imageView = (ImageView) views.get(1);

        if (imageView.getDrawable() != null) {
            return;
        }

        switch (position) {
            case 1:
                imageView.setImageResource(R.drawable.ic_native_american);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_ancient_egyptian);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_indian);
                break;
            default:
                // Tab 0 shows the original photo from the view model instead of a static icon.
                imageView.setImageBitmap(mergingViewModel.loadBitmap(0));
        }
    }

    @Override
    public void onTabSwitched(int previous, int current, boolean success) {

    }

    @Override
    public int getFaceType() {
        // Must match the face type that FaceReportView has a layout for and the case in
        // getPageCount that yields 4 pages.
        return 5;
    }
}
