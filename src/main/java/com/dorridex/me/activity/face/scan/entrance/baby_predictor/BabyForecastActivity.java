/*
 * Screen where the user picks a baby gender and an ethnicity, then submits the saved merge photo
 * for a baby prediction scan. Until the feature is owned, a blurred sample report is shown. Any of
 * three unlock events hides it and slides in the input form. Submitting shows a loader and calls
 * ScanningFaceViewModel.scanFace. The ViewModel's face LiveData opens BaseReportActivity with the
 * result, and its status LiveData reports failures. The cancelled, pendingExit and
 * needsInfoRefresh flags carry state between back presses, ad callbacks, event handlers and
 * onResume.
 */
package com.dorridex.me.activity.face.scan.entrance.baby_predictor;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.report.BaseReportActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.dialog.DialogVisibilityEvent;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.BitmapCache;
import com.dorridex.me.engine.face.FaceReportBlurManager;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusResult;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.widget.CircleLoadingView;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.DateView;
import com.dorridex.me.widget.face.report.BabyPredictReport;

import future.me.old.baby.astrology.R;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyForecastActivity extends BaseAdActivity implements View.OnClickListener {

    private CustomTitleView titleView;
    private ScanningFaceViewModel viewModel;
    /**
     * Emits the scan result. Its observer opens the report unless the user cancelled the wait with
     * back.
     */
    private MutableLiveData<IFace> faceResult;
    /**
     * Emits status codes from the upload. Only non-200 codes are acted on.
     */
    private MutableLiveData<CodeMessage> uploadStatus;
    /**
     * Set when back is pressed during loading and cleared on each submit. While set, a face result
     * that arrives is dropped.
     */
    private boolean cancelled;

    private View touchBlocker;
    private CircleLoadingView loadingView;
    private TextView genderTitle;
    private RadioGroup genderGroup;
    private TextView ethnicityTitle;
    private DateView ethnicityWheel;
    private String selectedGender;
    private View infoLayout;
    private FrameLayout startButton;
    private TextView startText;
    /**
     * Ethnicity code sent as the scan count. It starts at 6 and is replaced by mapEthnicityCode
     * whenever the wheel changes.
     */
    private int ethnicityCode = 6;
    private Animation slideInAnimation;
    /**
     * Set by the unlock handlers so that the next onResume sends the "f000_scan_info" statistic
     * once.
     */
    private boolean needsInfoRefresh;
    /**
     * Stays null when the feature is already owned, so each use is null-checked.
     */
    private FaceReportBlurManager blurHelper;
    private ViewGroup reportLayout;
    private ViewGroup blurLayout;
    private ViewGroup blurContainer;
    /**
     * Set when the exit ad is clicked. The next onResume then finishes to MainActivity instead of
     * leaving the user here.
     */
    private boolean pendingExit;
    private boolean purchased;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, BabyForecastActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_predictor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        EventBus.getDefault().register(this);
        // Must run before bindViews, because setupBlurLayout and the form setup branch on this
        // flag.
        purchased = SkuManager.hasFeature(3);
        bindViews();
        observeViewModel();
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(ScanningFaceViewModel.class);
        uploadStatus = viewModel.getResult();
        faceResult = viewModel.getFace();
        // Caches the image before starting the report, so the base64 text is already cleared when
        // the result goes into the intent.
        faceResult.observe(this, new Observer<IFace>() {
            @Override
            public void onChanged(IFace result) {
                if (!cancelled) {
                    cacheFaceImage((FacePlusResult) result);
                    StatisticsReporter.getInstance().createBuilder("t000_scan_merge").setEntrance("2").setResult("1").send();
                    hideLoading();
                    ScanContent content = new ScanContent();
                    content.setScanType(103);
                    BaseReportActivity.start(result, content, BabyForecastActivity.this);
                }
            }
        });
        uploadStatus.observe(this, new Observer<CodeMessage>() {
            @Override
            public void onChanged(CodeMessage result) {
                if (result == null)
                    return;

                // Any code but 200 counts as failure and stops the loader.
                switch (result.getCode()) {
                    case 200:
                        break;
                    default:
                        StatisticsReporter.getInstance().createBuilder("t000_scan_merge").setEntrance("2").setResult("2").send();
                        showUploadFailed();
                        break;
                }
            }
        });
    }

    /**
     * Decodes the base64 image into BitmapCache under "bitmap_cache" and replaces the text on the
     * result with an empty string. The image then reaches the report through the cache, not
     * through intent extras. A null result or null image skips everything.
     */
    private void cacheFaceImage(FacePlusResult result) {
        if (result != null && result.getBase64Image() != null) {
            Bitmap bitmap = ImageUtils.decodeBase64(result.getBase64Image());
            result.setBase64Image("");
            BitmapCache.getInstance().put("bitmap_cache", bitmap);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets a fresh form: "either" gender and ethnicity code 6.
        resetForm();
        updateStartButton();
    }

    private void bindViews() {
        titleView = (CustomTitleView) findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        setupBlurLayout();
        touchBlocker = findViewById(R.id.touch_not_response_view);
        loadingView = (CircleLoadingView) findViewById(R.id.clv_loading);

        infoLayout = findViewById(R.id.layout_info_filling);
        startButton = (FrameLayout) findViewById(R.id.fl_start);
        startText = (TextView) findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        ethnicityWheel = (DateView) findViewById(R.id.wv_ethnicity);
        // Each wheel move maps the index to a code and refreshes the start button's selected look.
        ethnicityWheel.setOnWheelViewListener(new DateView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                ethnicityCode = mapEthnicityCode(selectedIndex);
                updateStartButton();
            }
        });
        ethnicityWheel.setItems(Arrays.asList(getResources().getStringArray(R.array.race_list)));
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) group.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        selectedGender = btn.getText().toString();
                    }
                    btn.setSelected(btn.isChecked());
                }
            }
        });
        resetForm();

        // the title of ethnicity wheelView
        ethnicityTitle = (TextView) findViewById(R.id.tv_ethnicity_title);
        ethnicityTitle.setText(Html.fromHtml(buildRequiredLabel(ethnicityTitle)));

        // the title of gender radio buttons
        genderTitle = (TextView) findViewById(R.id.tv_gender_title);
        genderTitle.setText(Html.fromHtml(buildRequiredLabel(genderTitle)));

        // Owners skip the blurred preview and get the form at once.
        if (purchased) {
            showInfoFilling();
            StatisticsReporter.getInstance().createBuilder("f000_scan_info").setEntrance("2").send();
        }
    }

    private void setupBlurLayout() {
        blurContainer = (ViewGroup) findViewById(R.id.ll_blur_container);
        blurLayout = (ViewGroup) findViewById(R.id.blur_layout);
        // Not owned: adds a sample report under a blur and hands the layout to
        // FaceReportBlurManager, which also sends the "f000_scan_report" statistic.
        if (!purchased) {
            reportLayout = (ViewGroup) findViewById(R.id.layout_report);
            reportLayout.addView(new BabyPredictReport(this));
            blurHelper = new FaceReportBlurManager(this, 3, "2");
            blurHelper.show4(blurLayout);
            StatisticsReporter.getInstance().createBuilder("f000_scan_report").setEntrance("2").setResult("1").send();
        } else {
            blurContainer.setVisibility(View.GONE);
        }
    }

    private void resetForm() {
        genderGroup.check(R.id.rb_either);
        genderGroup.findViewById(R.id.rb_either).setSelected(true);
        selectedGender = getString(R.string.either);
        ethnicityCode = 6;
        ethnicityWheel.setSelection(1);
    }

    /**
     * Builds HTML of the label's current text plus a red asterisk and a colon. The text is
     * inserted as is, so any markup in it is parsed too.
     */
    private String buildRequiredLabel(TextView label) {
        return label.getText() + "<font color='#ff7a64'>" + "*" + "</font>" + ":";
    }

    /**
     * The start button stays disabled until the slide-in animation ends, so it cannot be tapped
     * while the form is still moving in.
     */
    private void showInfoFilling() {
        infoLayout.setVisibility(View.VISIBLE);
        startButton.setEnabled(false);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_vertical_bottom_in);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        infoLayout.startAnimation(slideInAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsInfoRefresh) {
            StatisticsReporter.getInstance().createBuilder("f000_scan_info").setEntrance("2").send();
            needsInfoRefresh = false;
        }
        // Reached after an exit-ad click set the flag. Returning here continues the exit that the
        // ad interrupted.
        if (pendingExit) {
            pendingExit = false;
            MainActivity.start(this, 3);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_start) {
            submit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(DialogVisibilityEvent event) {
        titleView.setLeftButtonVisible(!event.visible);
    }

    /**
     * The three unlock handlers (pay, praise, reward) do the same thing: hide the blur, show the
     * form, and mark the statistic for the next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaid(StringPair event) {
        blurContainer.setVisibility(View.GONE);
        showInfoFilling();
        needsInfoRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseUnlockEvent event) {
        blurContainer.setVisibility(View.GONE);
        showInfoFilling();
        needsInfoRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReward(RewardUnlockEvent event) {
        blurContainer.setVisibility(View.GONE);
        showInfoFilling();
        needsInfoRefresh = true;
    }

    @Override
    public String getAdPlacement() {
        return "2";
    }

    /**
     * The selected state only marks the button. Submit still validates the code itself.
     */
    private void updateStartButton() {
        startButton.setSelected(ethnicityCode != -1);
    }

    private void submit() {
        // Code 5, which the wheel's index 5 produces, and -1 are refused with a toast. The
        // "c000_scan_submit" statistic is still sent for every tap.
        if (ethnicityCode == -1 || ethnicityCode == 5) {
            Toast.makeText(this, R.string.option_is_not_available, Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            cancelled = false;
            ScanContent content = new ScanContent();
            // Packs the form: the gender code goes in as the extra and the ethnicity code as the
            // count. For example, "girl" with wheel index 3 gives extra "2" and count 4.
            content.setExtra(getGenderCode());
            content.setScanType(103);
            content.setCount(ethnicityCode);
            Bitmap bitmap = BitmapFactory.decodeFile(ScanFilePaths.getMergePhotoPath());
            // The result arrives asynchronously through the faceResult or uploadStatus observers.
            viewModel.scanFace(bitmap, 9, content);
        }
        StatisticsReporter.getInstance().createBuilder("c000_scan_submit").setEntrance("2").send();
    }

    private void showLoading() {
        touchBlocker.setVisibility(View.VISIBLE);
        startText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideLoading() {
        touchBlocker.setVisibility(View.GONE);
        startText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stop();
    }

    // converts the selected gender to its code
    // 1-boy  2-girl  3-either
    private String getGenderCode() {
        String either = getString(R.string.either);
        String male = getString(R.string.boy);
        String female = getString(R.string.girl);
        if (either.equals(selectedGender)) {
            return "3";
        } else if (male.equals(selectedGender)) {
            return "1";
        } else if (female.equals(selectedGender)) {
            return "2";
        }
        return "3"; //default
    }

    @Override
    public void onBackPressed() {
        if (blurHelper != null && blurHelper.recordExposure()) {
            return;
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            hideLoading();
            cancelled = true;
            return;
        }
        if (blurHelper != null && blurContainer.getVisibility() != View.GONE && showExitAd()) {
            return;
        }
        MainActivity.start(this, 3);
        finish();
    }

    /**
     * Returns whatever showAd reports. When the ad listener gets onAdLoaded and no click has set
     * pendingExit, it performs the exit to MainActivity.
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
                    MainActivity.start(BabyForecastActivity.this, 3);
                    BabyForecastActivity.this.finish();
                }
            }
        });
    }

    private void showUploadFailed() {
        hideLoading();
        Toast.makeText(this, R.string.uploading_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finish of a free user counts toward RateGuide.
        if (isFinishing() && PayManager.getInstance().isFreeUser()) {
            RateGuide.onOperation("exit_baby_predictor_report");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // blurHelper exists only in the non-owned case, so only then are its event registrations
        // removed.
        if (blurHelper != null) {
            blurHelper.unregisterEvents();
        }
    }

    /**
     * Maps wheel indices to codes: 1→11, 2→6, 3→4, 4→10, 5→5. Index 0 and any other value keep the
     * default 11.
     */
    private int mapEthnicityCode(int selectedIndex) {
        int code = 11;
        switch (selectedIndex) {
            case 1:
                code = 11;
                break;
            case 2:
                code = 6;
                break;
            case 3:
                code = 4;
                break;
            case 4:
                code = 10;
                break;
            case 5:
                code = 5;
                break;
        }
        return code;
    }

}
