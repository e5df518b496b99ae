/*
 * Hosts a swipeable face report whose pages show an original photo and merged variants held in an
 * activity-scoped FaceMergingViewModel. setupEntrance must run first: it takes the
 * ReportPresenter, inflates the layout for the presenter's face type, subscribes to the view model
 * and wires the tabs and buttons. Selecting a page asks the view model for a merge, locks the
 * pager and tab clicks until a result or error code arrives, and then shows the image or a dialog.
 * Tab clicks arrive as presenter LiveData events and go through showTab, while retake and back
 * actions reach the host through observeActions.
 */
package com.dorridex.me.widget.face.report;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorridex.me.activity.face.scan.take_photo.PhotographActivity;
import com.dorridex.me.activity.main.MainActivity;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.viewmodel.FaceMergingViewModel;
import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.utils.ImageUtils;
import com.dorridex.me.utils.StringUtils;
import com.dorridex.me.utils.ViewUtils;
import com.dorridex.me.utils.helper.ViewSelection;
import com.dorridex.me.utils.helper.ViewSelectionListener;
import com.dorridex.me.widget.DefaultDialog;
import com.dorridex.me.widget.InterceptibleViewPager;
import com.dorridex.me.widget.face.report.exotic.ReportPresenter;
import com.dorridex.me.widget.face.report.merge.ReportPagerAdapter;

import future.me.old.baby.astrology.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceReportView extends FrameLayout
        implements View.OnClickListener, ReportPagerAdapter.ReportPageListener {

    public AppCompatActivity getActivity() {
        return (AppCompatActivity) getContext();
    }

    public FaceReportView(Context context) {
        this(context, null);
    }

    public FaceReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Supplies the face-type specific tabs, merge requests, error handling and analytics; it is
     * assigned in setupEntrance and read by most methods after that.
     */
    private ReportPresenter presenter;

    /**
     * Ids of the save and retake buttons returned by the presenter; this view is their click
     * listener.
     */
    private int[] tabIds;

    private View topBar;
    private View backButton;

    /**
     * Pager adapter that holds the page images and tracks the current and previous positions;
     * those positions drive saves, error rollbacks and presenter callbacks.
     */
    private ReportPagerAdapter merger;

    private InterceptibleViewPager viewPager;

    // this is how we show and hide the views according to current tab
    private ViewSelection pageSwitcher;

    /**
     * True from a committed merge on a page after the first until its result or error arrives;
     * onClick ignores every click meanwhile.
     */
    private boolean busy;

    /**
     * Holds the presenter's page count (4 for face type 5), which sizes the adapter.
     */
    private int tabPageIndex;

    private IFace face;

    // whether the current image was saved successfully
    private boolean saved;

    // this view model holds the bitmap results
    private FaceMergingViewModel mergingViewModel;

    /**
     * Copied from the presenter; it picks the layout and is the feature key checked against
     * SkuManager.
     */
    private int faceType;

    /**
     * Scoping the view model to the activity lets its bitmaps outlive a configuration change,
     * which onDetachedFromWindow relies on when it skips recycling; the observers follow the
     * activity's lifecycle, not this view's.
     */
    private void observeViewModel() {
        AppCompatActivity activity = getActivity();
        mergingViewModel = ViewModelProviders.of(getActivity())
                         .get(FaceMergingViewModel.class);

        mergingViewModel.getMergeResult().observe(activity, new Observer<FaceMergingViewModel.MergeResult>() {
            @Override
            public void onChanged(FaceMergingViewModel.MergeResult result) {
                // A successful load is reported to the presenter as code 200, the value the exotic
                // presenter counts as a successful merge; failures come through the error-code
                // observer instead.
                if (result.loaded) {
                    presenter.onMerged(200);
                }

                onImageLoaded(result.bitmap, result.faceIndex, result.loaded);
            }
        });

        // called after a merge request is responded
        mergingViewModel.getErrorCode().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // Order matters here: the presenter logs the code first, then a dialog is shown,
                // then the locks are released, and finally the pager returns to the previous page
                // so the failed page is not left on screen.
                presenter.onMerged(code);
                handleMergeResult(code);
                setBusy(false);

                showTab(merger.getPreviousPosition());
            }
        });

        mergingViewModel.getSavedBitmap().observe(activity, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                saveImage(bitmap);
            }
        });

        // Tab header clicks from the presenter become pager scrolls, so clicks and swipes share
        // the onPageSelected path.
        presenter.getTabEvents().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                showTab(position);
            }
        });
    }

    /**
     * Only face type 5 has a layout; any other type throws, so a presenter for a new type needs a
     * case here.
     */
    private int getLayoutId() {
        switch (faceType) {
            case 5: return R.layout.layout_exotic_face_report;
        }

        throw new RuntimeException("Layout not defined");
    }

    public void setupEntrance(ReportPresenter presenter) {
        this.presenter = presenter;
        faceType = this.presenter.getFaceType();

        // Inflating into this view makes the layout's views children of this FrameLayout, which is
        // why the findViewById calls below find them.
        inflate(getContext(), getLayoutId(), this);

        // observeViewModel runs first because the page listener and adapter callbacks created in
        // initViews read mergingViewModel; initClickListeners needs pageSwitcher, which initViews
        // creates.
        observeViewModel();
        initViews();
        initClickListeners();
    }

    private void initViews() {
        pageSwitcher = new ViewSelection(pageListener);
        viewPager = (InterceptibleViewPager) findViewById(R.id.vp_main);
        tabPageIndex = presenter.getPageCount();
        merger = ReportPagerAdapter.create(tabPageIndex, viewPager, this);
        topBar = findViewById(R.id.top_bar);
        bindBackButton(findViewById(R.id.back));

        // Without the feature for this face type the top bar is hidden; the payment and unlock
        // event handlers below make it visible again.
        if (!SkuManager.hasFeature(faceType)) {
            topBar.setVisibility(INVISIBLE);
        }
    }

    private void initClickListeners() {
        boolean subscribed = SkuManager.hasFeature(faceType);
        // Registers the tab view groups with pageSwitcher, using this view as root, so page 0 is
        // selected only after the groups exist.
        presenter.bindViews(subscribed, this, pageSwitcher);

        pageSwitcher.selectAndShow(0);
        tabIds = presenter.getTabIds();
        ViewUtils.setClickListeners(this, this, tabIds);
    }

    /**
     * Only a loaded result updates the page and unlocks; the presenter hears of the switch either
     * way, with loaded as its success flag.
     */
    private void onImageLoaded(Bitmap bitmap, int face, boolean loaded) {
        if (loaded) {
            merger.setImageAndFade(bitmap, face);
            pageSwitcher.notifyTag(face);
            setBusy(false);
        }

        presenter.onTabSwitched(merger.getPreviousPosition(), merger.getCurrentPosition(), loaded);
    }

    /**
     * Keeps three locks in step: this view's clicks, the presenter's tab clicks and pager
     * dragging.
     */
    private void setBusy(boolean busy) {
        this.busy = busy;
        presenter.setLocked(busy);
        viewPager.setDraggable(!busy);
    }

    private void saveImage(Bitmap bitmap) {
        // The gallery name is the presenter's tab name followed by the current time in
        // milliseconds; the exotic presenter ends tab names with an underscore, so the name reads
        // tab title, underscore, millisecond count.
        boolean success = ImageUtils
                .saveToGallery(bitmap, presenter.getTabName(merger.getCurrentPosition()) + System.currentTimeMillis());
        presenter.onSaved(success);
        // Only the latest attempt counts, so a failed save after a good one makes isSaved return
        // false.
        saved = success;
        Toast.makeText(getContext(), success ? R.string.save_success : R.string.failed_to_save, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onPageBound(int page) {
        // Page 0 shows the stored original bitmap; other pages start behind a blurred mask until
        // their merge result fades in through onImageLoaded.
        if (page == 0) {
            Bitmap bitmap = mergingViewModel.loadBitmap(page);
            merger.setImage(bitmap, page);
        } else {
            Bitmap bitmap = mergingViewModel.getBlurredBitmap(page);
            merger.showBlurMask(bitmap, page);
        }
    }

    @Override
    public void onPageSelected(int position) {
        pageSwitcher.select(position);

        // requestMerge reports whether a request was actually issued; that flag decides the
        // locking and tells the presenter whether to show its loading indicator.
        boolean commit = mergingViewModel.requestMerge(position, presenter.createRequest(position, mergingViewModel));

        // Page 0 is never locked, so the original can be viewed without waiting.
        if (position > 0 && commit) {
            setBusy(true);
        }

        presenter.onTabChanged(merger.getPreviousPosition(), position, commit);
    }

    @Override
    public void onClick(View v) {
        // don't respond while busy
        if (busy) {
            return;
        }

        // Save is silently ignored without the feature; the view model saves the current page and
        // answers through getSavedBitmap, which leads to saveImage.
        switch (v.getId()) {
            case R.id.save:
                // pass if we don't have feature
                if (SkuManager.hasFeature(faceType)) {
                    presenter.onSave();
                    mergingViewModel.saveBitmap(merger.getCurrentPosition());
                }
                break;
            case R.id.retake:
                // action code delivered to the observers of observeActions
                mergingViewModel.getSaveStatus().setValue(4369);
                break;
        }
    }

    private void showTab(int position) {
        // Smooth scroll. This also fires onPageSelected, which may issue another merge request.
        viewPager.setCurrentItem(position, true);
    }

    private void handleMergeResult(int result) {
        // A presenter that handles the code itself suppresses both dialogs; the exotic presenter
        // only logs and returns false, so a dialog always appears there.
        if (presenter.handleError(result)) {
            return;
        }

        // Code 3 gets the dialog with the face_not_complete text and a retake option; every other
        // code gets the retry dialog.
        if (result == 3) {
            showIncompleteDialog();
        } else {
            showRetryDialog();
        }
    }

    /**
     * Must follow setupEntrance, because presenter is null before it; the exotic presenter casts
     * the face to FacePlusShape for later merge requests.
     */
    public void setData(IFace face) {
        this.face = face;
        presenter.setFace(face);
    }

    private void showRetryDialog() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(StringUtils.getString(R.string.fail_fetch_result))
                .setConfirmText(StringUtils.getString(R.string.face_scan_dialog_retry))
                .setCancelText(StringUtils.getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int state) {

                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming retries by returning the pager to the previous page;
                        // cancelling leaves the pager where the error observer put it.
                        showTab(merger.getPreviousPosition());
                    }
                }).build();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the dialog not being restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "network_error")
                .commitAllowingStateLoss();
    }

    public void showIncompleteDialog() {
        DefaultDialog dialog = new DefaultDialog.Builder()
                .setContent(StringUtils.getString(R.string.face_not_complete))
                .setConfirmText(StringUtils.getString(R.string.retake))
                .setCancelText(StringUtils.getString(R.string.cancel))
                .setOnCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int state) {
                        // Cancel leaves for MainActivity; confirm starts a new photo scan, with
                        // the scan type set on ScanContent before launch.
                        MainActivity.start(getActivity(), 3);
                    }
                })
                .setOnConfirmListener(new DefaultDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ScanContent scanContent = new ScanContent();
                        scanContent.setScanType(105);
                        PhotographActivity.start(getActivity(), scanContent);
                    }
                }).build();
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "face_not_complete")
                .commitAllowingStateLoss();
    }

    /**
     * binds the tab thumbnails through the presenter
     */
    private ViewSelectionListener pageListener = new ViewSelectionListener() {
        @Override
        public boolean onSelected(int position, List<View> view) {
            // Both callbacks run the base behaviour first and return true; selection asks the
            // presenter to set the thumbnail, deselection to refresh it.
            super.onSelected(position, view);
            presenter.setThumbnail(position, view, mergingViewModel);
            return true;
        }

        @Override
        public boolean onDeselected(int position, List<View> views) {
            super.onDeselected(position, views);
            presenter.refreshThumbnail(position, views, mergingViewModel);
            return true;
        }
    };

    private void bindBackButton(View backButton) {
        // Back is wired only when the inflated layout has a view with that id; its click posts an
        // action code, distinct from retake's, to the same save-status LiveData.
        if (backButton != null) {
            this.backButton = backButton;
            this.backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mergingViewModel.getSaveStatus().setValue(4370);
                }
            });
        }
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isReady() {
        // True once the view model holds any bitmap, original or merged.
        return mergingViewModel.hasAnyBitmap();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are released when the view leaves the window, unless the activity is recreated
        // and its view model hands them to the new view. They are not reloaded if it attaches again.
        if (!getActivity().isChangingConfigurations()) {
            mergingViewModel.recycleBitmaps();
        }
    }

    public void observeActions(Observer<Integer> observer) {
        // Only valid after setupEntrance, since mergingViewModel is assigned there; the observer
        // receives the retake and back action codes.
        mergingViewModel.getSaveStatus().observe(getActivity(), observer);
    }

    /**
     * EventBus delivers these on the main thread and they may arrive before setupEntrance, hence
     * the null checks. Payment success calls presenter.onStart, which in the exotic presenter arms
     * a pending report sent by the next onReportShown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(StringPair pair) {
        if (presenter != null) {
            presenter.onStart();
        }

        if (topBar != null) {
            topBar.setVisibility(VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseSucceed(PraiseUnlockEvent pair) {
        if (presenter != null) {
            presenter.onPause();
        }

        if (topBar != null) {
            topBar.setVisibility(VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSucceed(RewardUnlockEvent pair) {
        if (presenter != null) {
            presenter.onPause();
        }

        if (topBar != null) {
            topBar.setVisibility(VISIBLE);
        }
    }

    public void onReportShown() {
        // Forwards to the presenter, which sends at most one report per armed unlock.
        presenter.onReport();
    }
}
