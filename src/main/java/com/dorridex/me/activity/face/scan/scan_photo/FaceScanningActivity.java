/*
 * Runs the face-scan screen. It reads a ScanContent from the launching intent and picks a
 * ScanStrategy for it. The strategy loads the photos, builds the scanner view, sends the request
 * through ScanningFaceViewModel and logs statistics. Results come back through two LiveData
 * streams: a face, which is validated, drawn and then handed to the report screen, and a
 * CodeMessage, which on any code other than 200 stops the scan and may show an error dialog. The
 * strategy must exist and its bitmaps must be loaded before views are built, and the view model
 * must be observed before the scan request is sent.
 */
package com.dorridex.me.activity.face.scan.scan_photo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.face.scan.scan_photo.entrance.ScanStrategy;
import com.dorridex.me.activity.face.scan.scan_photo.entrance.ScanStrategyFactory;
import com.dorridex.me.activity.face.scan.take_photo.PhotographLauncher;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.viewmodel.ScanningFaceViewModel;
import com.dorridex.me.entity.misc.FinishEvent;
import com.dorridex.me.entity.misc.ReportFinishedEvent;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.widget.CustomTitleView;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.face.FaceScanner;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这个Activity是用来显示过程覆盖的Activity
 */
public class FaceScanningActivity extends BaseActivity {

    /**
     * Scanner view supplied by the strategy and placed in scanContainer; its finish callback
     * triggers submission when the strategy waits for the animation.
     */
    private FaceScanner scanView;
    /**
     * Last face accepted by faceObserver; submitFace hands it to openReport, so it stays null
     * until a face passes validation.
     */
    private IFace face;
    private boolean resumed;
    private FrameLayout scanContainer;
    private TextView processingText;
    private ValueAnimator progressAnimator;
    /**
     * Becomes true once the scanner view reports that its animation has finished.
     */
    private boolean scanReady = false;
    /**
     * Strategy chosen from scanContent; nearly every step below delegates to it, so it must be set
     * before views are built or the scan starts.
     */
    private ScanStrategy scanEntrance;
    /**
     * Dot suffixes shown after the processing text, one per animator frame; the frame index is
     * taken modulo these four entries.
     */
    private String[] dotFrames = new String[]{
            "     ", ".    ", ". .  ", ". . ."
    };
    private ScanContent scanContent;
    private ScanningFaceViewModel viewModel;
    /**
     * Result stream from the view model; bus-posted CodeMessage events are also pushed into it.
     */
    private MutableLiveData<CodeMessage> resultLiveData;
    private MutableLiveData<IFace> faceLiveData;

    /**
     * Passes the scan info under the same key that loadScanContent reads back.
     */
    public static void start(Activity activity, ScanContent info){
        Intent intent = new Intent(activity, FaceScanningActivity.class);
        intent.putExtra("intent_key_scan_info", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_scan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registration comes before the content check, so the unregister in onDestroy has a
        // matching registration even when the screen finishes at once.
        EventBus.getDefault().register(this);
        if(loadScanContent()){
            // The photo is in hand: the camera screens behind this one close.
            EventBus.getDefault().post(new FinishEvent());
            // Order matters: the view model must exist before startScan sends the request, and
            // setupViews must create scanContainer and scanView before startScan makes the
            // container visible.
            observeViewModel();
            setupViews();
            startScan();
        }else{
            // With no scan info, or a photo that the strategy could not decode, the screen closes
            // before any view or request is set up.
            finish();
        }

    }

    /**
     * Returns false when no ScanContent is in the extras; otherwise creates the strategy and
     * returns whether it loaded its bitmaps.
     */
    private boolean loadScanContent(){
        Bundle extras = getIntent().getExtras();
        // The Bundle needs the app class loader to unparcel the custom ScanContent type.
        extras.setClassLoader(ScanContent.class.getClassLoader());
        scanContent = extras.getParcelable("intent_key_scan_info");
        if (scanContent == null){
            return false;
        }
        createEntrance();
        return scanEntrance.loadBitmaps();
    }

    private void createEntrance(){
        scanEntrance = ScanStrategyFactory.createStrategy(scanContent);
        // Strategies that subscribe to bus events are registered here and unregistered in
        // onDestroy.
        if(scanEntrance.needsEventBus()){
            EventBus.getDefault().register(scanEntrance);
        }
    }

    private void observeViewModel() {
        // The view model is scoped to this activity, and both observers are tied to its lifecycle.
        viewModel = ViewModelProviders.of(this).get(ScanningFaceViewModel.class);
        resultLiveData = viewModel.getResult();
        faceLiveData = viewModel.getFace();
        faceLiveData.observe(this, faceObserver);
        resultLiveData.observe(this, resultObserver);
    }

    /**
     * A null face or one the strategy rejects stops the scanner and is counted as a failure with
     * code -4; the strategy's validateFace shows its own dialog in the rejected case.
     */
    private Observer<IFace> faceObserver = new Observer<IFace>() {
        @Override
        public void onChanged(IFace iFace) {
            if(iFace == null || !scanEntrance.validateFace(iFace, FaceScanningActivity.this)) {
                scanView.stopScan();
                scanEntrance.reportScanResult(-4);
            }else{
                // Success is logged before drawing, so the strategy's duration statistic ends when
                // the face arrives, not when the animation ends.
                scanEntrance.reportScanResult(200);
                showFace(iFace);

                // 不等待扫描动画结束时，拿到人脸数据后直接打开报告
                boolean shouldSubmit = scanEntrance.shouldSubmitOnReady();
                // When the strategy waits for the scanner animation, submission happens instead in
                // the onScanFinished callback set up in setupScanView.
                if(!shouldSubmit){
                    submitFace();
                }
            }
        }
    };


    /**
     * Any non-200 code stops the scanner, logs the code and goes to handleResult; a 200 does
     * nothing here, since the face stream carries success.
     */
    private Observer<CodeMessage> resultObserver = new Observer<CodeMessage>(){

        @Override
        public void onChanged(CodeMessage message) {
            if (message != null) {
                if (message.getCode() != 200) {
                    handleResult(message);
                    FaceScanningActivity.this.scanView.stopScan();
                    scanEntrance.reportScanResult(message.getCode());
                }
            }
            // Runs for every result, success or not, so the processing text and its dot animation
            // end once any result arrives.
            if(scanEntrance.shouldShowProgress()){
                processingText.setVisibility(View.GONE);
            }
            FaceScanningActivity.this.stopProgressAnimation();
        }
    };

    private void setupViews(){
        processingText = findViewById(R.id.tv_face_processing);
        setupScanView();
        CustomTitleView titleView = findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                FaceScanningActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    /**
     * The strategy builds the view with the bitmap it already loaded, so loadBitmaps must have run
     * first.
     */
    private void setupScanView() {
        scanContainer = findViewById(R.id.fl_scan_view);
        scanView = scanEntrance.createScanView(this);
        scanContainer.addView(scanView.getView());
        scanView.setOnScanListener(new FaceScanner.OnScanFinishedListener() {
            @Override
            public void onScanFinished() {
                // With the default shouldSubmitOnReady of true, this callback is where the report
                // is opened after a face has been accepted.
                scanReady = true;
                boolean shouldSubmit = scanEntrance.shouldSubmitOnReady();
                if(shouldSubmit){
                    submitFace();
                }
            }
        });
    }

    /**
     * Sends the request first, then starts the optional progress text, then lets the strategy
     * start its timers and log the request; the retry buttons call this again.
     */
    private void startScan() {
        sendScanRequest();
        maybeStartProgress();
        scanEntrance.startScanRequest();
    }


    private void sendScanRequest() {
        scanEntrance.requestScan(viewModel, scanContent);
        scanContainer.setVisibility(View.VISIBLE);
    }

    private void showFace(IFace face) {
        if(face == null)return;
        this.face = face;
        scanView.setData(scanEntrance.getFacePointInfo(this.face));
    }

    /**
     * Maps result codes to dialogs: 2 quota, 3 face incomplete, -1 service error, -2 and -3
     * network error.
     */
    private void handleResult(CodeMessage msg) {
        switch (msg.getCode()){
            case 2:{
                //配额用尽
                showQuotaExceeded();
                break;
            }

            case 3:{
                //没有正脸照片
                showFaceIncomplete();
                break;
            }

            case -1:{
                //服务器错误
                showServiceError(msg);
                break;
            }

            case -2:
            case -3:{
                //网络错误
                showNetworkError(msg);
                break;
            }

            default:
                // Other non-200 codes show no dialog; the scanner has still been stopped by
                // resultObserver.
                return;
        }

    }

    /**
     * Retry restarts both the scanner animation and the request; cancel opens MainActivity with 3
     * without finishing this screen.
     */
    private void showServiceError(CodeMessage msg) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(getString(R.string.fail_fetch_result))
                .setConfirmText(getString(R.string.face_scan_dialog_retry))
                .setCancelText(getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
                        MainActivity.start(FaceScanningActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FaceScanningActivity.this.scanView.startScan();
                        startScan();
                    }
                })
                .build();
        // commitAllowingStateLoss lets the dialog be added even if the activity state has already
        // been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "service_error")
                .commitAllowingStateLoss();
        // Logged only after the dialog has been queued.
        scanEntrance.reportFailure(msg);

    }

    private void showNetworkError(CodeMessage msg) {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(getString(R.string.check_nerwork_connection))
                .setConfirmText(getString(R.string.face_scan_dialog_retry))
                .setCancelText(getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
                        MainActivity.start(FaceScanningActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FaceScanningActivity.this.scanView.startScan();
                        startScan();
                    }
                })
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "network_error")
                .commitAllowingStateLoss();
        scanEntrance.reportNetError(msg);
    }

    /**
     * Unlike the other errors there is no retry: both buttons open MainActivity with 3.
     */
    private void showQuotaExceeded() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(getString(R.string.reached_the_daily_scanning_limit))
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int position) {
                        MainActivity.start(FaceScanningActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        MainActivity.start(FaceScanningActivity.this, 3);
                    }
                })
                .build();
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialog, "no_quota")
                .commitAllowingStateLoss();
        scanEntrance.reportQuotaError();
    }
    

    private void showFaceIncomplete() {
        // The strategy picks the dialog; FacePlusShapeScanStrategy also logs a statistic on top of
        // the base dialog.
        scanEntrance.showNotFaceDialog(this);
    }

    /**
     * Both strategies in this document return false here, so for them the processing text stays
     * hidden.
     */
    private void maybeStartProgress(){
        boolean showProgress = scanEntrance.shouldShowProgress();
        if(showProgress){
            processingText.setVisibility(View.VISIBLE);
            startProgressAnimation();
        }
    }

    /**
     * The animator is created once and reused; stopProgressAnimation nulls it, so a later start
     * builds a fresh one.
     */
    private void startProgressAnimation() {
        if(progressAnimator == null){
            // ofInt(0, 4) yields values 0 to 4 over one second; value 4 gives 4 % 4 = 0, the blank
            // frame, so the dots cycle blank, one, two, three.
            progressAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int frameIndex = (Integer) animation.getAnimatedValue();
                    // The strategy's string resource takes the dot frame as its format argument.
                    processingText.setText(String.format(getResources().getString(scanEntrance.getProcessingTextRes()), dotFrames[frameIndex % dotFrames.length]));
                }
            });
        }
        progressAnimator.start();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes this screen; the photograph screen is then
        // launched again and both observers are removed, so late results are ignored.
        super.onBackPressed();
        stopProgressAnimation();
        PhotographLauncher.getInstance().launchPhotograph(this);
        faceLiveData.removeObserver(faceObserver);
        resultLiveData.removeObserver(resultObserver);
    }

    private void stopProgressAnimation(){
        // Only a running animator is cancelled and cleared; a stopped one is kept.
        if(progressAnimator != null && progressAnimator.isRunning()){
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }
/**********************************
 * 页面跳转逻辑
 ***********************************/


 
 
    private void submitFace() {
        // Both strategies here start the report screen and finish this activity when the context
        // is an Activity.
        scanEntrance.openReport(face, scanContent, this);
    }


    /**
     * Finishes this screen when a ReportFinishedEvent is posted on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportFinished(ReportFinishedEvent msg){
        finish();
    }

    /**
     * Any CodeMessage posted on the bus is passed to resultLiveData.setValue on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetBabyInfoReaultState(CodeMessage msg){
        resultLiveData.setValue(msg);
    }

 
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dot animation so its update listener stops writing to the text view after
        // destroy.
        stopProgressAnimation();
        EventBus.getDefault().unregister(this);
        if(scanEntrance != null && scanEntrance.needsEventBus()){
            // The isRegistered check avoids unregistering a strategy that was never registered.
            if(EventBus.getDefault().isRegistered(scanEntrance)){
                EventBus.getDefault().unregister(scanEntrance);
            }
        }
    }
}
