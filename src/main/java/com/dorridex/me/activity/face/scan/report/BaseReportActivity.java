/*
 * Shows a face-scan report fragment built from the IFace and ScanContent passed in the intent.
 * Back, home-key, lifecycle and unlock events are handed to a ReportEntrance that
 * ReportEntranceFactory picks from the ScanContent. Fragments reach the activity through
 * ReportHost to set a follow-up intent or to leave. Time between each resume and pause is summed
 * and reported in seconds when the activity is destroyed.
 */
package com.dorridex.me.activity.face.scan.report;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.activity.face.scan.report.entrance.ReportEntrance;
import com.dorridex.me.activity.face.scan.report.entrance.ReportEntranceFactory;
import com.dorridex.me.activity.face.scan.report.fragment.BaseReportFragment;
import com.dorridex.me.activity.face.scan.report.fragment.ReportFragmentFactory;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.DialogVisibilityEvent;
import com.dorridex.me.engine.face.FaceReportBlurManager;
import com.dorridex.me.entity.misc.ReportFinishedEvent;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.utils.homekey.HomeKeyListener;
import com.dorridex.me.utils.homekey.HomeKeyReceiver;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * paidForReport is set by any unlock event and suppresses the exit ad. nextIntent, if set by the
 * fragment, replaces going home.
 */
public class BaseReportActivity extends BaseAdActivity implements ReportHost {

    private IFace faceResult;
    private ScanContent scanContent;
    private HomeKeyReceiver homeKeyReceiver;
    private BaseReportFragment reportFragment;
    private Intent nextIntent;

    private ReportEntrance entranceController;
    private long visibleDuration;
    private long resumeTime;
    private boolean pendingExit;
    private boolean paidForReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_result);
        EventBus.getDefault().register(this);
        // The report is up: a scan screen still open behind it closes.
        EventBus.getDefault().post(new ReportFinishedEvent());
        // Extras must be read first, since the entrance factory and fragment factory both use
        // scanContent.
        readIntentExtras();
        initEntrance();
        setupLayout();
        setupBackHandler();
        showReportFragment();
    }

    /**
     * Both objects travel as parcelable extras, which readIntentExtras reads back under the same
     * keys.
     */
    public static void start(IFace result, ScanContent scanContent, Context context) {
        Intent intent = new Intent(context, BaseReportActivity.class);
        intent.putExtra("intent_key_face_result", result);
        intent.putExtra("intent_key_scan_info", scanContent);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        faceResult = getIntent().getParcelableExtra("intent_key_face_result");
        scanContent = getIntent().getParcelableExtra("intent_key_scan_info");
    }

    private void initEntrance() {
        entranceController = ReportEntranceFactory.createEntrance(scanContent, this);
    }

    private void setupLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // add a space from the status bar
            FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams();
            params.topMargin = DisplayUtils.dpToPx(20.0F);
            fragmentContainer.setLayoutParams(params);
        }
        StatusBarUtils.setup(this);
    }

    private void setupBackHandler() {
        // The home key is forwarded to the entrance as onShow. The receiver is unregistered in
        // onDestroy.
        homeKeyReceiver = new HomeKeyReceiver(this);
        homeKeyReceiver.register(new HomeKeyListener.HomeKeyAdapter() {
            @Override
            public void onHomeKey() {
                entranceController.onShow();
            }
        });
    }

    private void showReportFragment() {
        String tag = "report";
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            reportFragment = ReportFragmentFactory.createFragment(scanContent, faceResult);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, reportFragment, tag).commitAllowingStateLoss();
        } else {
            reportFragment = (BaseReportFragment) fragment;
        }
    }

    @Override
    public String getAdPlacement() {
        return entranceController.getEntranceId();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogVisibilityEvent event) {
        reportFragment.setBackButtonVisible(!event.visible);
    }

    /**
     * Get unlocked
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(StringPair event) {
        paidForReport = true;
        entranceController.onDone(this, scanContent);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseUnlockEvent event) {
        paidForReport = true;
        entranceController.onDone(this, scanContent);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReward(RewardUnlockEvent event) {
        paidForReport = true;
        entranceController.onDone(this, scanContent);
    }

    @Override
    public void onBackPressed() {
        FaceReportBlurManager blur = null;
        if (reportFragment instanceof BaseReportFragment) {
            blur = reportFragment.getReportHelper();
        }
        // A null fragment fails the instanceof check and leaves blur null, so the press goes
        // straight to the entrance's onClose.
        if (blur == null || !blur.recordExposure()) {
            entranceController.onClose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        entranceController.onDetach();

        if (pendingExit) {
            pendingExit = false;
            MainActivity.start(this, 3);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = SystemClock.elapsedRealtime();
        // Adds this visible stretch. For example, resume at 10,000 ms and pause at 25,500 ms adds
        // 15,500, and onDestroy later reports 15 seconds because the division truncates.
        visibleDuration += now - resumeTime;

        if (isFinishing()) {
            entranceController.onExit();
        }
    }

    // navigate to the next or MainActivity by following the order: blur, next page or home
    private void navigateAway() {
        FaceReportBlurManager blur = null;
        if (reportFragment instanceof BaseReportFragment) {
            blur = reportFragment.getReportHelper();
        }
        if (blur != null && blur.recordExposure()) {
            return;
        }
        // A set next intent is started without finishing this activity. The exit-ad and home path
        // run only when none is set.
        if (nextIntent != null) {
            startActivity(nextIntent);
        } else {
            // The exit ad is offered only while a blur manager exists and the report has not been
            // unlocked.
            if (blur != null && !paidForReport && showExitAd()) {
                return;
            }
            MainActivity.start(this, 3);
            finish();
        }
    }

    /**
     * If the ad is clicked, pendingExit defers the exit to onResume. If it only loads, the
     * listener exits to MainActivity at once.
     */
    private boolean showExitAd() {
        return InterstitialAdManager.getInstance().showAd("2", new AdRequester.AdRequesterListener() {
            @Override
            public void onAdClicked(AdRequester adRequester) {
                super.onAdClicked(adRequester);
                pendingExit = true;
            }

            @Override
            public void onAdLoaded(AdRequester adRequester) {
                super.onAdLoaded(adRequester);
                if (!pendingExit) {
                    MainActivity.start(BaseReportActivity.this, 3);
                    BaseReportActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void exitReport() {
        navigateAway();
    }

    @Override
    public void setNextIntent(Intent intent) {
        this.nextIntent = intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        entranceController.onReportTime((int) (visibleDuration / 1000));
        homeKeyReceiver.unregister();
    }

    public ReportEntrance getEntranceController() {
        return entranceController;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
