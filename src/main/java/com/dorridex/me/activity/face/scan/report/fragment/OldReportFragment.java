/*
 * Shows the result image for scan type 101. It starts with a blurred copy of the shutter crop
 * photo, asks OldReportViewModel for the processed image, and swaps that bitmap in, after which
 * the user can save it to the gallery. When purchase is required, initHelper shows the blur gate
 * and loading waits for a payment, praise or reward event from EventBus, each of which calls
 * loadReport. Fetch failures open a retry dialog, and leaving with an unsaved free result asks for
 * confirmation first. Statistics are uploaded for report display, merge result, save and retake.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorridex.me.activity.face.scan.ScanFilePaths;
import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.activity.permission.PermissionManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.viewmodel.OldReportViewModel;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.CodeMessage;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.face.resp.FacePlusShape;
import com.dorridex.me.utils.BlurHelper;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.widget.CircleLoadingView;
import com.dorridex.me.widget.DefaultDialog;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldReportFragment extends BaseReportFragment implements View.OnClickListener {

    private ScanContent scanContent;
    private IFace face;
    /**
     * The view model belongs to this fragment; both observers in loadReport and the failure
     * observer read from it.
     */
    private OldReportViewModel viewModel;
    private ImageView photoView;
    private ImageView saveButton;
    private CircleLoadingView loadingView;
    /**
     * Holds the processed image once delivered. While null, saveImage returns early and
     * confirmExit leaves without the retain dialog.
     */
    private Bitmap resultBitmap;
    /**
     * Decoded from the shutter crop file in onCreate; null if decoding fails, in which case the
     * photo view keeps the layout's image.
     */
    private Bitmap originalBitmap;

    /**
     * Set by the unlock handlers and read once by the next onResume, which uploads one
     * "f000_scan_report" event with result "2".
     */
    private boolean payed;
    /**
     * Becomes true after a successful gallery save, so confirmExit then leaves without asking.
     */
    private boolean saved;

    private View backButton;

    public static BaseReportFragment newInstance(ScanContent scanContent, IFace face) {
        Bundle args = new Bundle();
        args.putParcelable("arg_scan_info", scanContent);
        args.putParcelable("arg_face_shape_info", face);
        OldReportFragment fragment = new OldReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_age_report;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        face = getArguments().getParcelable("arg_face_shape_info");
        scanContent = getArguments().getParcelable("arg_scan_info");
        // Decoded before the view exists so initViews can show the blurred preview right away.
        originalBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());

        // Observing from onCreate, with the fragment as lifecycle owner, adds the failure observer
        // once per fragment instance.
        observeFetchResult();
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout. backButton is set in
        // initViews, so this needs the view to exist.
        backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initViews() {

        rootView.findViewById(R.id.ll_done).setOnClickListener(this);
        rootView.findViewById(R.id.ll_retake).setOnClickListener(this);

        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        saveButton = (ImageView) rootView.findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
        if (originalBitmap != null) {
            // The preview stays blurred until the processed bitmap replaces it.
            photoView.setImageBitmap(BlurHelper.blurBitmap(originalBitmap, 12, 2));
        }

        // The bottom bar with done and retake stays hidden until loadReport makes it visible.
        rootView.findViewById(R.id.fl_bottom).setVisibility(View.INVISIBLE);

        // With no purchase needed, the report loads at once and result "2" is logged. Otherwise
        // the gate is shown, result "1" is logged, and loading waits for an unlock event.
        if (!initHelper("1")) {
            loadReport();
            StatisticsReporter.getInstance().createBuilder("f000_scan_report")
              .setEntrance("1").setResult("2").upload();
        } else {
            StatisticsReporter.getInstance().createBuilder("f000_scan_report")
              .setEntrance("1").setResult("1").upload();
        }
    }

    private void observeFetchResult() {
        viewModel = ViewModelProviders.of(this).get(OldReportViewModel.class);
        viewModel.getResult().observe(this, new Observer<CodeMessage>() {
            @Override
            public void onChanged(@Nullable CodeMessage codeMessage) {
                // Only codes 10000 and 10086 open the retry dialog; any other code, 200 included,
                // is ignored here. Retry calls loadReport again, and cancel opens MainActivity
                // with 3 and finishes this activity.
                if (codeMessage.getCode() == 10000 ||
                          codeMessage.getCode() == 10086) {

                    DefaultDialog dialog = new DefaultDialog.Builder()
                      .setMessage(getString(R.string.fail_fetch_result))
                      .setCancelText(getString(R.string.cancel))
                      .setConfirmText(getString(R.string.action_retry))
                      .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                          @Override
                          public void onConfirm() {
                              loadReport();
                          }
                      }).setOnCancelListener(new DefaultDialog.OnCancelListener() {
                          @Override
                          public void onCancel(int i) {
                              MainActivity.start(getContext(), 3);
                              getActivity().finish();
                          }
                      }).setCancelable(false).build();
                    // commitAllowingStateLoss lets the dialog be added even after the state is
                    // saved, but the dialog may be lost if the state is restored. The tag is the
                    // same one the exit dialog uses.
                    getChildFragmentManager().
                      beginTransaction().add(dialog, "old_saving_retain").commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view takes focus so its key listener receives the hardware back key. On
        // key-down, back goes through confirmExit and is consumed; other keys and the key-up event
        // return false and pass on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirmExit();
                    return true;
                }
                return false;
            }
        });
    }

    private void saveImage() {
        // The click is logged even when there is no result to save yet.
        StatisticsReporter.getInstance().createBuilder("c000_scan_save").setEntrance("1").upload();

        if (resultBitmap == null) {
            return;
        }

        // Request code 2222 is used for the storage permission. FragmentPermissionCallback drops
        // the answer if the activity is gone. A denial, temporary or permanent, shows the same
        // failure toast.
        PermissionManager.getInstance().requestPermission(getContext(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE, 2222,
          new FragmentPermissionCallback(this, new PermissionManager.PermissionCallback() {
              @Override
              public void onDenied() {
                  Toast.makeText(getContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onGranted() {
                  // Appending the current time in milliseconds gives each save a distinct file
                  // name.
                  String fileName = getString(com.base.services.conf.R.string.app_name) + System.currentTimeMillis();
                  boolean ret = ImageUtils.saveToGallery(resultBitmap, fileName);
                  if (ret) {
                      Toast.makeText(getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
                      saved = true;

                      StatisticsReporter.getInstance().createBuilder("t000_scan_save_success")
                          .setEntrance("1").upload();
                  } else {
                      Toast.makeText(getContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                  }
              }

              @Override
              public void onDeniedPermanently() {
                  Toast.makeText(getContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
              }
          }));
    }

    private void loadReport() {
        // face must be a FacePlusShape here; any other IFace throws ClassCastException on the
        // cast.
        viewModel.requestReport((FacePlusShape) face);
        // The observers are registered on the first call only, so later calls only request.
        if (!viewModel.getBitmap().hasObservers()) {
            viewModel.getBitmap().observe(this, new Observer<Bitmap>() {
                @Override
                public void onChanged(@Nullable Bitmap bitmap) {
                    resultBitmap = bitmap;
                    photoView.setImageBitmap(bitmap);
                    saveButton.setVisibility(View.VISIBLE);
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }
            });

            // getResult already has the failure observer from onCreate, which is why the
            // first-call check above uses getBitmap instead.
            viewModel.getResult().observe(this, new Observer<CodeMessage>() {
                @Override
                public void onChanged(@Nullable CodeMessage codeMessage) {
                    // Any code other than 200 logs merge result "2", and 200 logs "1". This runs
                    // next to the failure-dialog observer, so a failure both logs and shows the
                    // dialog.
                    if (codeMessage.getCode() != 200) {
                        StatisticsReporter.getInstance().createBuilder("t000_scan_merge")
                          .setEntrance("1").setResult("2").upload();
                    } else {
                        StatisticsReporter.getInstance().createBuilder("t000_scan_merge")
                          .setEntrance("1").setResult("1").upload();
                    }
                }
            });
        }

        // The spinner is looked up and restarted on every call, so a retry from the failure dialog
        // shows it again until a bitmap arrives.
        loadingView = (CircleLoadingView) rootView.findViewById(R.id.clv_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();

        rootView.findViewById(R.id.fl_bottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only the back icon gives the blur helper its exposure check. The done button and
                // the hardware back key go straight to confirmExit.
                if (reportHelper == null || !reportHelper.recordExposure()) {
                    confirmExit();
                }
                break;
            case R.id.iv_save:
                saveImage();
                break;
            case R.id.ll_done:
                confirmExit();
                break;
            case R.id.ll_retake:
                StatisticsReporter.getInstance().createBuilder("c000_scan_retake").setEntrance("1").upload();

                // The retake starts a new capture with scan type 101, the type the factory maps to
                // this fragment, and finishes the current activity.
                PhotographActivity.start(getContext(), new ScanContent(101));
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void confirmExit() {
        // The retain dialog appears only when a result exists, has not been saved, and no purchase
        // was required. Confirming leaves through the entrance; cancel has no listener.
        if (!saved && resultBitmap != null && !entrance.requiresPurchase()) {
            DefaultDialog dialog = new DefaultDialog.Builder()
              .setMessage(getString(R.string.old_report_retain))
              .setCancelText(getString(R.string.cancel))
              .setConfirmText(getString(R.string.ok))
              .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                  @Override
                  public void onConfirm() {
                      entrance.onBackPressed();
                  }
              })
              .setCancelable(false).build();
            getChildFragmentManager().
              beginTransaction().add(dialog, "old_saving_retain").commitAllowingStateLoss();
        } else {
            entrance.onBackPressed();
        }
    }

    /**
     * Each unlock event starts the load and marks payed, so the next onResume logs the report view
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayed(StringPair target) {
        loadReport();
        payed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseSucceed(PraiseUnlockEvent event) {
        loadReport();
        payed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSucceed(RewardUnlockEvent event) {
        loadReport();
        payed = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (payed) {
            StatisticsReporter.getInstance().createBuilder("f000_scan_report")
              .setEntrance("1").setResult("2").upload();
            // Clearing the flag keeps later resumes from logging the same unlock again.
            payed = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // resultBitmap is recycled unless the activity is being recreated for a configuration
        // change. In that case the view model, which outlives the change, can hand the same bitmap
        // to the new fragment. originalBitmap is recycled whenever it exists.
        if (resultBitmap != null && (getActivity() == null || !getActivity().isChangingConfigurations())) {
            resultBitmap.recycle();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }

        EventBus.getDefault().unregister(this);
    }
}
