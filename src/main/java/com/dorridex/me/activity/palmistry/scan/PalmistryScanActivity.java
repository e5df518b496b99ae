/*
 * Turns a picked palm photo into a report. The image named by the intent Uri is decoded, shown
 * under an animated scan overlay and passed to PalmistryViewModel.recognizePalm. The status-code
 * LiveData then picks the path: success goes to proceedToReport, while the quota, mismatch and
 * network codes each raise a dialog that either leaves the flow or retries. proceedToReport opens
 * PalmistryReportActivity for a result unless SkuManager reports feature 6, and otherwise opens
 * PalmistryInfoDialog. That dialog fetches the report through the same ViewModel, and the report
 * observer here then opens PalmistryReportActivity with the finished report.
 */
package com.dorridex.me.activity.palmistry.scan;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.face.scan.take_photo.PhotographLauncher;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.palmistry.photograph.PalmistryPhotographActivity;
import com.dorridex.me.activity.palmistry.report.PalmistryReportActivity;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.PalmistryViewModel;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.DefaultDialog;

import future.me.old.baby.astrology.R;

public class PalmistryScanActivity extends BaseActivity {

    private CustomTitleView titleView;
    private FrameLayout scanContainer;
    private PalmistryScanView scanView;
    private ScanContent scanContent;
    private Bitmap bitmap;
    private PalmistryViewModel viewModel;
    /**
     * Elapsed-realtime stamp of the latest recognition request, renewed on each retry and used
     * only to log the response time.
     */
    private long startTime;

    public static void start(Context context, Uri uri, ScanContent contentInfo) {
        Intent intent = new Intent(context, PalmistryScanActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context; an Activity caller keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setData(uri);
        intent.putExtra("intent_key_scan_info", contentInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palmistry_scan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Order matters: initViews creates scanView, which the status observer and startScan use,
        // and observeResult assigns viewModel, which startScan calls.
        initViews();
        loadInput();
        observeResult();
        startScan();

        // This is the same activity-scoped ViewModel as viewModel and the one PalmistryInfoDialog
        // uses. Only reports carrying palmSignScore open the report screen, and failures are left
        // to the dialog's observer.
        ViewModelProviders.of(this).get(PalmistryViewModel.class).getReport().observe(this, new Observer<PalmistryReportBean>() {
            @Override
            public void onChanged(@Nullable PalmistryReportBean report) {
                if (report != null && report.palmSignScore != null) {
                    PalmistryReportActivity.start(PalmistryScanActivity.this, scanContent, report);
                }
            }
        });

    }

    private void initViews() {
        titleView = findViewById(R.id.custom_title_view);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        scanContainer = findViewById(R.id.fl_scan_view_container);
        scanView = new PalmistryScanView(this);
        scanContainer.addView(scanView);
    }

    private void loadInput() {
        scanContent = getIntent().getParcelableExtra("intent_key_scan_info");
        if (scanContent == null) {
            finish();
            return;
        }
        if (getIntent().getData() == null) {
            finish();
        }

        // Any failure to decode the image finishes the screen and leaves bitmap null, so startScan
        // stops as well.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void observeResult() {
        viewModel = ViewModelProviders.of(this).get(PalmistryViewModel.class);
        viewModel.getStatusCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer errorCode) {
                // Every status, even an unhandled one, first stops the scan animation and hides
                // the overlay; only the network retry turns it back on.
                scanView.resetScan();
                switch (errorCode) {
                    case 200:
                        // Request duration in whole seconds, rounded
                        int elapsedTime = (int) ((SystemClock.elapsedRealtime() - startTime) * 1f / 1000 + 0.5f);
                        // For example, 2300 ms gives 2.3 + 0.5 = 2.8, truncated to 2, and 2600 ms
                        // gives 3; the duration and a verify result of "1" are logged before
                        // moving on.
                        StatisticsReporter.getInstance().createBuilder("t000_scan_response")
                                .setEntrance("6").setDuration(String.valueOf(elapsedTime))
                                .upload();
                        StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                                .setEntrance("6").setResult("1").upload();
                        // false means the unlock still has to be checked inside proceedToReport.
                        proceedToReport(false);
                        break;
                    case -1:
                        StatisticsReporter.getInstance().createBuilder("f000_scan_net_err")
                                .setEntrance("6").setResult(String.valueOf(errorCode)).upload();
                        showNetworkErrorDialog();
                        break;
                    case 2:
                        StatisticsReporter.getInstance().createBuilder("f000_scan_quota_err")
                                .setEntrance("6").upload();
                        showNoQuotaDialog();
                        break;
                    case 3:
                        StatisticsReporter.getInstance().createBuilder("t000_scan_verify")
                                .setEntrance("6").setResult("2").upload();
                        showNotMatchDialog();
                        break;
                    // -2 and -3 get the same handling as -1: a network-error log carrying the
                    // code, then the retry dialog.
                    case -2:
                    case -3:
                        StatisticsReporter.getInstance().createBuilder("f000_scan_net_err")
                                .setEntrance("6").setResult(String.valueOf(errorCode)).upload();
                        showNetworkErrorDialog();
                        break;
                    // Any other code only resets the scan view, leaving the screen with no dialog.
                    default:
                        break;
                }
            }
        });
    }

    private void startScan() {
        // A null bitmap means decoding failed in loadInput, so the screen closes instead of
        // requesting recognition.
        if (bitmap == null) {
            finish();
            return;
        }
        scanView.setBitmap(bitmap);
        startTime = SystemClock.elapsedRealtime();
        viewModel.recognizePalm(bitmap);
        StatisticsReporter.getInstance().createBuilder("t000_scan_request")
                .setEntrance("6").upload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code that proceedToReport passes to startForResult; only a RESULT_OK
        // return, not a cancel, goes on to the info dialog with the unlock treated as done.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            proceedToReport(true);
        }
    }

    private void proceedToReport(boolean isUnlocked) {
        if (isUnlocked) {
            new PalmistryInfoDialog().show(getSupportFragmentManager(), PalmistryInfoDialog.class.getCanonicalName());
        } else {
            // Without feature 6 the report screen is opened for a result first, and its RESULT_OK
            // return comes back here with isUnlocked true. Feature holders reach the same dialog
            // at once.
            boolean isUnlockedByFeature = SkuManager.hasFeature(6);
            if (!isUnlockedByFeature) {
                PalmistryReportActivity.startForResult(this, scanContent, 123);
            } else {
                new PalmistryInfoDialog().show(getSupportFragmentManager(), PalmistryInfoDialog.class.getCanonicalName());
            }
        }
    }

    private void showNoQuotaDialog() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setTitle(getString(R.string.palm_scan_failed_title))
                .setMessage(getString(R.string.palm_scan_no_quota))
                .setConfirmText(getString(R.string.ok))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int which) {
                        MainActivity.start(PalmistryScanActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        MainActivity.start(PalmistryScanActivity.this, 3);
                    }
                })
                .build();
        // commitAllowingStateLoss lets the dialog be added even when the status arrives after the
        // activity saved its state, where a plain commit would throw; the dialog may then be lost
        // on recreation.
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "no_quota")
                .commitAllowingStateLoss();
    }

    private void showNotMatchDialog() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(getString(R.string.palm_fail_recognize))
                .setConfirmText(getString(R.string.ok))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int which) {
                        // Either button of the mismatch dialog returns to the palm photograph
                        // screen with the same ScanContent.
                        PalmistryPhotographActivity.start(PalmistryScanActivity.this, scanContent);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PalmistryPhotographActivity.start(PalmistryScanActivity.this, scanContent);
                    }
                })
                .build();
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "palm_not_match")
                .commitAllowingStateLoss();
    }

    private void showNetworkErrorDialog() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setMessage(getString(R.string.palm_scan_network_error))
                .setConfirmText(getString(R.string.face_scan_dialog_retry))
                .setCancelText(getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int which) {
                        MainActivity.start(PalmistryScanActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Retry shows the overlay again, then startScan renews startTime and
                        // repeats recognition with the bitmap already decoded.
                        scanView.showScan();
                        startScan();
                    }
                })
                .build();
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "network_error")
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and then the palmistry photo flow is
        // launched again; the title's left button also routes here.
        super.onBackPressed();
        PhotographLauncher.getInstance().launchPalmistry(this);
    }
}
