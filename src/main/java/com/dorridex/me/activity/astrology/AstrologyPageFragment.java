/*
 * One forecast page of a given type, showing cards in a recycler view under a loading-state
 * overlay. Types 1 and 2 are free. Other types are premium-only and, while SkuManager lacks
 * feature 4, show a paywall layer with a placeholder card instead of data. For unlocked pages the
 * view model's LiveData drives the flow. A loading resource shows the spinner; any other status
 * stores the cards and calls applyData, which validates them and hands them to the adapter only
 * while the page is visible. EventBus events trigger a reload after a purchase and a loading state
 * on zodiac change, so the fragment registers on create and unregisters on destroy.
 */
package com.dorridex.me.activity.astrology;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.BaseFragment;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.engine.viewmodel.AstrologyViewModel;
import com.dorridex.me.entity.misc.pair.StringPair;
import com.dorridex.me.entity.model.Resource;
import com.dorridex.me.entity.model.Status;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.FutureEssayCard;
import com.dorridex.me.entity.model.horoscope.Forecast;
import com.dorridex.me.entity.model.report.StatsReport;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.widget.CustomRecyclingView;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AstrologyPageFragment extends BaseFragment {
    private CustomRecyclingView mRecyclerView;

    private AstrologyCardAdapter mAdapter;
    private AstrologyViewModel mViewModel;

    private List<BaseCard> mItems;

    /**
     * True for every type other than 1 and 2.
     */
    private boolean mPremiumOnly;
    /**
     * Set when a load starts and cleared when a non-loading result arrives; while true, visibility
     * changes leave the adapter alone.
     */
    private boolean mIsLoading;
    private LoadingStateController mOverlay;
    private int mType;

    public static AstrologyPageFragment newInstance(int type) {
        AstrologyPageFragment fragment = new AstrologyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 页面还没有加载好时，显示数据处理会被跳过。在这之前，adapter还未被初始化，
        // 这是一个导致 NPE 的潜在风险
        if (mAdapter != null && !mIsLoading) {
            // Locked pages get the paywall and placeholder again plus an impression report.
            // Unlocked pages retry applyData, which is how data that arrived while hidden gets
            // shown.
            if (isLocked()) {
                if (mOverlay.getLayers().isStateShowing()) {
                    mOverlay.getLayers().showForecast();
                }
                if (!mAdapter.isPremiumLocked()) {
                    mAdapter.showPlaceholder();
                }
                reportSubscribeImpression();
            } else {
                applyData();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        assert getArguments() != null;
        mType = getArguments().getInt("type");
        // newInstance supplies the type argument that this reads.
        mPremiumOnly = mType != 1 && mType != 2;
    }

    /**
     * 初始化滑动事件监听器
     */
    private void setupScrollListener() {
        if (mType != 1) {
            return;
        }
        // Only type 1 reports reaching the end of the list as a fortune interaction.
        mRecyclerView.setOnScrollToEndListener(new CustomRecyclingView.OnScrollToEndListener() {
            @Override
            public void onScrollToEnd() {
                RateGuide.markFortuneInteraction();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_astrology_pager, container, false);

        mRecyclerView = view.findViewById(R.id.rv_forecast);
        mOverlay = new LoadingStateController();
        // A tap on the overlay's retry view runs mReloadListener.
        mOverlay.bindViews(view, mReloadListener);

        mAdapter = new AstrologyCardAdapter(mType);
        mRecyclerView.setAdapter(mAdapter);
        setupScrollListener();
        // Runs from onCreateView, so each new view starts with an empty adapter and observes the
        // view model again.
        loadData(mType);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData(int type) {
        List<BaseCard> cards = new ArrayList<>();
        // Starts empty so that setForecastCards can build the default cards through refresh.
        mAdapter.setItems(cards);

        // The factory passes the page type so the view model loads that type's forecast;
        // ViewModelProviders scopes it to this fragment, so a recreated view gets the same
        // instance while the fragment lives.
        mViewModel = ViewModelProviders.of(this, new AstrologyViewModel.AstrologyViewModelFactory(FutureApp.getInstance(), type))
                .get(AstrologyViewModel.class);
        mViewModel.getResult().observe(this, new Observer<Resource<Forecast>>() {
            @Override
            public void onChanged(Resource<Forecast> resource) {
                // Locked pages ignore every result, leaving the paywall layer in place.
                if (isLocked()) {
                    // 不处理数据显示与否，直接显示付费页
                    return;
                }
                if (resource.status == Status.LOADING) {
                    Logger.logDebug("AstrologyFuture", "Data is still loading.");
                    mOverlay.getLayers().showLoading();
                } else {
                    Logger.logDebug("AstrologyFuture", "Data received.");
                    onDataReceived(resource);
                }
            }
        });
        // Sets the first overlay state: paywall and placeholder for locked pages, spinner plus
        // mIsLoading for the rest.
        updateLoadState();
    }

    private void updateLoadState() {
        if (isLocked()) {
            Logger.logDebug("AstrologyFuture", "Show Premium Layer:" + mType);
            mOverlay.getLayers().showForecast();
            mAdapter.showPlaceholder();
        } else {
            mIsLoading = true;
            mOverlay.getLayers().showLoading();
        }
    }

    private void onDataReceived(Resource<Forecast> resource) {
        mIsLoading = false;
        // With null data the previous mItems stays, so a failed refresh can redisplay the last
        // cards; if none ever arrived, validation fails and the failure layer shows.
        if (resource.data != null) {
            mItems = resource.data.getCards();
        }
        applyData();
    }

    private void applyData() {
        // 填充数据
        if (!isDataValid(mItems)) {
            // The failure layer is shown even when the page is not visible.
            Logger.logDebug("AstrologyFuture", "Data is not valid, load failed.");
            mOverlay.getLayers().showFailed();
            reportEvent("f000_astro_fail");
            return;
        }

        // A page that is not visible keeps mItems and applies them later from setUserVisibleHint.
        if (!isUserVisible()) {
            return;
        }
        // The same list instance means the cards are already in the adapter, so only a
        // still-showing state layer is switched to the forecast.
        if (mAdapter.isDataChanged(mItems)) {
            Logger.logDebug("AstrologyFuture", "Data load success");
            mAdapter.setForecastCards(mItems);
            mOverlay.getLayers().animateToForecast();
        } else if (mOverlay.getLayers().isStateShowing()) {
            mOverlay.getLayers().showForecast();
        }
    }

    /**
     * 数据的校验函数
     */
    private boolean isDataValid(List<BaseCard> cards) {
        // The first card must be a FutureEssayCard, and type 1 also needs a second card; a type 1
        // list holding one essay card is rejected, while a type 3 list of one is accepted.
        if (CollectionUtils.isNullOrEmpty(cards) || !(cards.get(0) instanceof FutureEssayCard)) {
            return false;
        }

        if (mType == 1) {
            return cards.size() > 1;
        }

        return true;
    }

    private View.OnClickListener mReloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reload();
            reportEvent("c000_astro_reload");
        }
    };

    private boolean isLocked() {
        // Types 1 and 2 are never locked, since mPremiumOnly is false for them.
        return mPremiumOnly && !SkuManager.hasFeature(4);
    }

    /**
     * Delivered on the main thread; the pair's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPremiumSuccess(StringPair piar) {
        // Only premium-only pages react, because their lock state is the one a purchase changes.
        if (!mPremiumOnly) {
            // 状态没有改变，不需要刷新
            return;
        }
        Logger.logDebug("AstrologyFuture", "Pay Finish, Reload Data");
        // Removes PremiumDialog fragments, at most once per process, before reloading.
        mAdapter.removeFragments(getFragmentManager());
        reload();
    }

    /**
     * Priority 10 runs this ahead of lower-priority subscribers; with no thread mode given, it
     * runs on the posting thread.
     */
    @Subscribe(priority = 10)
    public void onHoroscopeSelected(ChooseZodiacActivity.ZodiacSelectedEvent event) {
        if (!isLocked()) {
            // Shows only the spinner; the load itself is not started here.
            mOverlay.getLayers().showLoading();
        }
    }

    private void reload() {
        mIsLoading = true;
        mOverlay.getLayers().showLoading();
        // The result comes back through the observer set up in loadData.
        mViewModel.refresh();
    }

    private void reportSubscribeImpression() {
        // Impressions are sent only while the page is visible.
        if (!isUserVisible()) {
            return;
        }
        String premiumSkuId = "sub_all_year_9599_vc13";
        String action = "2";
        String rate = "0";
        // Fixed SKU, action and rate strings; the rate string is passed to setAppVersion.
        StatisticsReporter.uploadDataPacket(new StatsReport("f000").setSku(premiumSkuId).setAction(action).setAppVersion(rate));

        EventReporter.reportSubscribeImpression59(premiumSkuId, action, rate);

        String eventId = "f000_subscribe_impression";
        // Value 4, with user type 2 for past premium users and 1 otherwise, plus the current AB
        // config value.
        StatisticsReporter.getInstance().createBuilder(eventId)
                .setValue(String.valueOf(4))
                .setUserType(PayManager.getInstance().isPastPremiumUser() ? "2" : "1")
                .setAbTest(AbTestConfig.getInstance().getConfigValue())
                .send();
    }

    private void reportEvent(String eventId) {
        // The value is the page type.
        StatisticsReporter.getInstance().createBuilder(eventId).setValue(String.valueOf(mType)).send();
    }
}
