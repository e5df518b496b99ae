/*
 * Binds the report into a FrameLayout container through the entrance. Only when the entrance
 * requires purchase does it show the title bar with a back action and create the blur helper of
 * type "3". It registers with the default EventBus in onCreate and unregisters in onDestroy. Any
 * of the three unlock events (payment, praise or reward) hides the title bar again.
 */
package com.dorridex.me.activity.face.scan.report.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.dorridex.me.entity.misc.pair.PraiseUnlockEvent;
import com.dorridex.me.entity.misc.pair.RewardUnlockEvent;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.widget.CustomTitleView;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExoticFaceReportFragment extends BaseReportFragment {

    private IFace face;
    private ScanContent scanContent;
    private CustomTitleView titleBar;

    public static BaseReportFragment newInstance(ScanContent scanContent, IFace face) {
        Bundle args = new Bundle();
        args.putParcelable("arg_scan_info", scanContent);
        args.putParcelable("arg_face_shape_info", face);
        ExoticFaceReportFragment fragment = new ExoticFaceReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanContent = getArguments().getParcelable("arg_scan_info");
        face = getArguments().getParcelable("arg_face_shape_info");
        // Registering here rather than in initViews keeps the subscription for the whole fragment
        // lifetime. Events can therefore arrive before the view exists, which is why each handler
        // checks titleBar for null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exotic_face_report;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setBackButtonVisible(boolean visible) {
        // titleBar is assigned in initViews, so a call before the view is created hits null.
        titleBar.setLeftButtonVisible(visible);
    }

    @Override
    protected void initViews() {
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_report_container);
        titleBar = (CustomTitleView) rootView.findViewById(R.id.title_layout);
        entrance.bindReport(face, scanContent, frameLayout);
        // Without purchase the title bar keeps the visibility the layout gives it and no helper is
        // created, so reportHelper stays null and back is left to the host.
        if (entrance.requiresPurchase()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnTitleClickListener(new CustomTitleView.OnTitleClickListener() {
                @Override
                public void onLeftClick(View view) {
                    // A true result from recordExposure consumes the click; otherwise the entrance
                    // handles back.
                    if (reportHelper == null ||
                      !reportHelper.recordExposure()) {
                        entrance.onBackPressed();
                    }
                }

                @Override
                public void onRightClick(View view) {
                    // no used
                }
            });

            initHelper("3");
        }
    }

    /**
     * The StringPair payload is not read; receiving the event is enough to hide the bar, the same
     * as the two handlers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(StringPair stringPair) {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseSucceed(PraiseUnlockEvent event) {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSucceed(RewardUnlockEvent event) {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }
}
