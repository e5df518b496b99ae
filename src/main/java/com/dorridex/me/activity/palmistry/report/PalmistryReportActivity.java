/*
 * Shows a palm report in a PalmistryReportFragment, in one of two modes. start passes a real
 * report bean under palmistry_data. startForResult sets fake, and the screen then shows a
 * placeholder report under a FaceReportBlurManager overlay and finishes with RESULT_OK when a
 * praise, reward or pay event arrives on EventBus. Leaving goes to the intent set through
 * setNextIntent if there is one. Otherwise, in fake mode, it first tries an interstitial, and in
 * the end it goes to MainActivity with argument 3.
 */
package com.dorridex.me.activity.palmistry.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.activity.face.scan.report.ReportHost;
import com.dorridex.me.activity.face.scan.report.entrance.PalmistryEntrance;
import com.dorridex.me.activity.face.scan.report.entrance.ReportEntrance;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.report.birthday.PalmistryReportFragment;
import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.dialog.DialogVisibilityEvent;
import com.dorridex.me.engine.face.FaceReportBlurManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.palmistry.PalmistryInfoCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.entity.model.palmistry.ScoreInfo;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PalmistryReportActivity extends BaseAdActivity implements ReportHost {
    public static final String TAG3 = "PalmistryReportActivity";
    private PalmistryReportFragment reportFragment;
    private PalmistryReportBean reportBean;
    /**
     * Created only in fake mode by loadReport, so each null check on it separates placeholder
     * reports from real ones.
     */
    private FaceReportBlurManager blurDialog;
    /**
     * Set when the exit interstitial is clicked, so onResume sends the user home on return.
     */
    private boolean pendingReturn;
    private ReportEntrance reportEntrance;
    /**
     * When set, exitReport starts this intent instead of going home.
     */
    private Intent nextIntent;
    private View backButton;

    public PalmistryReportBean getReportBean() {
        // Read lazily from the palmistry_data extra and cached. It is null when the screen is
        // started through startForResult, which puts no such extra.
        if (reportBean == null) {
            reportBean = getIntent().getParcelableExtra("palmistry_data");
        }
        return reportBean;
    }

    public boolean isFakeReport() {
        return getIntent().getBooleanExtra("fake", false);
    }

    /**
     * Marks the report as fake and puts no report data, so the screen shows a placeholder under
     * the blur and returns RESULT_OK once an unlock or pay event arrives.
     */
    public static void startForResult(Activity context, @NonNull final
    ScanContent scanContent, int code) {
        Intent intent = new Intent(context, PalmistryReportActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_scan_info", scanContent);
        intent.putExtra("fake", true);
        context.startActivityForResult(intent, code);
    }

    public static void start(Context context, @NonNull final ScanContent
            scanContent, @NonNull final PalmistryReportBean bean) {
        Intent intent = new Intent(context, PalmistryReportActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_scan_info", scanContent);
        intent.putExtra("palmistry_data", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palmistry_report);
        // Hide status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pairs with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        reportEntrance = new PalmistryEntrance(this);
        backButton = findViewById(R.id.imageButton_palmistry_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                exitReport();
            }
        });
        if (savedInstanceState != null) {
            String tag = PalmistryReportFragment.class.getCanonicalName();
            FragmentManager fm = getSupportFragmentManager();
            PalmistryReportFragment fragment = (PalmistryReportFragment) fm.findFragmentByTag(tag);
        }
        // On recreation the fragment manager has restored the fragment under its canonical name
        // tag. Keeping it here stops showReport from adding a second copy.
        if (savedInstanceState != null) {
            String tag = PalmistryReportFragment.class.getCanonicalName();
            FragmentManager fm = getSupportFragmentManager();
            reportFragment = (PalmistryReportFragment) fm.findFragmentByTag(tag);
        }
        loadReport();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogVisibilityEvent event) {
        // INVISIBLE keeps the button's space while a dialog is up.
        backButton.setVisibility(event.visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseSucceed(PraiseUnlockEvent event) {
        // Only the fake report reacts, finishing with RESULT_OK for the caller of startForResult.
        // The reward and pay handlers do the same.
        if (isFakeReport()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSucceed(RewardUnlockEvent event) {
        if (isFakeReport()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void exitReport() {
        // A true result from recordExposure stops the exit here. After that, the next intent wins,
        // then the interstitial in fake mode, then going home. Starting nextIntent leaves this
        // activity running, unlike the home path.
        if (blurDialog != null && blurDialog.recordExposure()) {
            return;
        }
        if (nextIntent != null) {
            startActivity(nextIntent);
        } else {
            if (blurDialog != null) {
                if (requestUnlock()) {
                    return;
                }
            }
            MainActivity.start(this, 3);
            finish();
        }
    }

    private boolean requestUnlock() {
        // Returns whether InterstitialAdManager showed an ad for placement "2". When it did,
        // exitReport returns, and the listener or onResume finishes the screen.
        return InterstitialAdManager.getInstance()
                .showAd("2",
                        new AdRequester.AdRequesterListener() {
                    @Override
                    public void onAdClicked(final AdRequester ref) {
                        super.onAdClicked(ref);
                        pendingReturn = true;
                    }

                    @Override
                    public void onAdLoaded(final AdRequester ref) {
                        super.onAdLoaded(ref);
                        // When onAdLoaded fires without a prior click, this goes home itself.
                        if (!pendingReturn) {
                            MainActivity.start(PalmistryReportActivity.this,
                                    3);
                            PalmistryReportActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set by an ad click, so coming back from the ad goes home once.
        if (pendingReturn) {
            pendingReturn = false;
            MainActivity.start(this,
                    3);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(final StringPair pair) {
        if (isFakeReport()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (blurDialog != null && blurDialog.recordExposure()) {
            return;
        }
        // Back hands off to the entrance's onClose rather than calling exitReport.
        if (reportEntrance != null) {
            reportEntrance.onClose();
        } else {
            exitReport();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits onExit to the final pause, not every trip to the background.
        if (isFinishing() && reportEntrance != null) {
            reportEntrance.onExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private PalmistryReportBean buildFakeReport() {
        // Placeholder shown under the blur in fake mode: filler text for the three lines, an empty
        // score and a fixed info card.
        PalmistryReportBean reportBean = new PalmistryReportBean();
        reportBean.setPalmSignScore(new ScoreInfo());
        reportBean.setLifeLine("===============================");
        reportBean.setHeartLine("===============================");
        reportBean.setHeadLine("===============================");

        PalmistryInfoCard infoCard = new PalmistryInfoCard();
        infoCard.setName("Name");
        infoCard.setBirthdaySign("12-31", 1);
        infoCard.setGender("female");
        reportBean.setScanInfo(infoCard);
        return reportBean;
    }

    private void loadReport() {
        if (!isFakeReport()) {
            showReport(getReportBean());
        } else {
            showReport(null);
            // Created after showReport, so the blur manager exists only in fake mode.
            blurDialog = new FaceReportBlurManager(this, 6, "6");
            blurDialog.show4(findViewById(R.id.blur_layout));
        }
    }

    public void showReport(PalmistryReportBean data) {
        boolean guestReport = data == null;
        if (guestReport) {
            data = buildFakeReport();
        }

        // A fragment restored in onCreate is kept, so the data passed here only reaches a newly
        // created fragment.
        if (reportFragment == null) {
            reportFragment = PalmistryReportFragment.newInstance(data);
            String tag = PalmistryReportFragment.class.getCanonicalName();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_report, reportFragment, tag)
                    .commit();
        }
        // Entrance "1" marks a placeholder report and "2" a real one. The event fires on each
        // call, even when the fragment already exists.
        StatisticsReporter.getInstance().createBuilder("f000_scan_report")
                .setObject("6").setEntrance(guestReport ? "1" : "2").upload();
    }

    public ReportEntrance getEntrance() {
        return reportEntrance;
    }

    @Override
    public void setNextIntent(Intent nextIntent) {
        this.nextIntent = nextIntent;
    }

    @Override
    public String getAdPlacement() {
        return "6";
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
