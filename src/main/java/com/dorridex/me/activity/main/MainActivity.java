/*
 * Main screen with astrology, home and settings tabs. Tab requests pass through a
 * MainPageController chain: LastPageHandler first, then MainPageSwitcher, which shows the fragment
 * and updates the title. onCreate registers EventBus and a locale receiver, builds the views and
 * view model, then shows the premium start dialog. Two static flags let a home navigation event
 * wait until that dialog closes. The back key first tries an interstitial ad, then needs a second
 * press within 3 seconds, and the exit overlay finishes the activity 2 seconds after it appears.
 */
package com.dorridex.me.activity.main;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cs.bd.c.a.g_2;
import com.dorridex.me.activity.BaseActivity;
import com.dorridex.me.activity.astrology.AstroSignCache;
import com.dorridex.me.activity.choosezodiac.ChooseZodiacActivity;
import com.dorridex.me.activity.rate.RateHomeDialog;
import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.dialog.DialogTrigger;
import com.dorridex.me.dialog.PremiumDialog;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.RateGuide;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.receiver.LanguageSwitchReceiver;
import com.dorridex.me.engine.viewmodel.MainViewModel;
import com.dorridex.me.entity.misc.IntValue;
import com.dorridex.me.entity.model.horoscope.ZodiacSign;
import com.dorridex.me.utils.DisplayUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.StatusBarUtils;
import com.dorridex.me.widget.BlinkTitleLayout;
import com.dorridex.me.widget.MainTabLayout;

import future.me.old.baby.astrology.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private MainTabLayout tabLayout;
    private BlinkTitleLayout titleLayout;

    private LanguageSwitchReceiver localeReceiver;
    private AppBarLayout appBar;

    // 高级版启动弹窗展示期间为true，弹窗关闭后设置为false
    private static boolean zodiacDialogShowing;
    // 弹窗展示期间收到的回首页事件，待弹窗关闭后再处理
    private static boolean pendingHoroscopeRefresh;
    /**
     * Elapsed-realtime milliseconds of the last back press that showed the exit toast; -1 means
     * there has been none yet.
     */
    private long lastBackPressTime = -1;
    /**
     * Last tab recorded by a user-driven switch in selectTab, and what refreshFortuneState checks.
     * It can differ from getCurrentTab, which asks the page switcher.
     */
    private int currentTab;
    private MainViewModel viewModel;
    /**
     * Keeps t000_app_enter to one upload per activity instance, whether onStart or onNewIntent
     * comes first.
     */
    private boolean appEnterReported;
    /**
     * Set in onCreate once the view model and page controller exist; onStart, onResume and
     * onNewIntent rely on it before touching them.
     */
    private boolean created;

    /**
     * Always adds NEW_TASK, whatever the context, unlike createIntent.
     */
    public static void start(Context context, int fromPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_start_from",
                fromPage);
        context.startActivity(intent);
    }

    /**
     * 获取可用于开启MainActivity的正确的意图对象
     */
    public static Intent createIntent(Context context, int fromPage) {
        Intent intent = new Intent(context, MainActivity.class);
        // 若Context不是一个Activity的上下文，比如说是Application的上下文，需要添加NEW_TASK标记。
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_start_from", fromPage);
        return intent;
    }

    /**
     * A null intent reports nothing. Otherwise the event is uploaded once, with the A/B test
     * config value as its tab.
     */
    private void reportAppEnter(Intent intent) {
        if (intent == null) {
            return;
        }
        intent.getIntExtra("key_start_from", -1);
        if (!appEnterReported) {
            StatisticsReporter.getInstance().createBuilder("t000_app_enter")
                    .tab(AbTestConfig.getInstance().getConfigValue()).upload();
            appEnterReported = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reports through the same once-only guard, so a new intent only reports if onStart has
        // not already done so.
        super.onNewIntent(intent);
        if (created) {
            reportAppEnter(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews and initViewModel: both the views and the
        // MainPageSwitcher built in initPageController look views up by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);

        EventBus.getDefault().register(this);
        registerLocaleReceiver();
        initViews();
        initViewModel();
        created = true;
        showStartDialog();
        // Past premium users preload ads at once; other users preload them when the premium dialog
        // is dismissed.
        if (PayManager.getInstance().isPastPremiumUser()) {
            preloadAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            // Lets the view model handle a sign that may be waiting, on every resume.
            viewModel.consumePendingSign();
        }
        // adClosed is set when the interstitial was clicked; on coming back the exit overlay is
        // shown once and the flag reset.
        if (adClosed) {
            adClosed = false;
            showExitView();
        }
    }

    private void registerLocaleReceiver() {
        // Unregistered in onDestroy.
        localeReceiver = new LanguageSwitchReceiver();
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    private void initViews() {
        appBar = findViewById(R.id.app_bar);
        titleLayout = findViewById(R.id.title_layout);

        tabLayout = findViewById(R.id.vg_indicator_main);
        tabLayout.setOnTabSelectListener(tabListener);
        titleLayout.setRightIconOnClickListener(zodiacClickListener);
        adjustAppBar();
    }

    private void initViewModel() {
        Logger.logDebug("<MainActivity> onCreate");
        // Ties the view model to this activity, so it lives across configuration changes.
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // The horoscope observer only logs. The LiveData is also registered with AstroSignCache,
        // where MainPageSwitcher reads the saved sign, and is unregistered in onDestroy.
        LiveData<ZodiacSign> horoscope = viewModel.getHoroscope();
        if (horoscope != null) {
            horoscope.observe(this, new Observer<ZodiacSign>() {
                @Override
                public void onChanged(@Nullable ZodiacSign zodiacSign) {
                    if (zodiacSign == null) {
                        return;
                    }
                    Logger.logDebug("<MainActivity> onChanged horoscope = " + zodiacSign.getZodiacId());
                }
            });
            AstroSignCache.register(horoscope);
        }

        viewModel.getNavigationEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Only event value 2 is handled. While the premium start dialog is up it is
                // deferred: onPremiumStartDialogClose runs resetToHome later.
                if (integer.intValue() == 2) {
                    if (zodiacDialogShowing) {
                        pendingHoroscopeRefresh = true;
                        return;
                    }
                    resetToHome();
                }
            }
        });
        // Must come after the view model exists, since the first selectTab can call
        // refreshFortuneState, which uses it.
        initPageController();
    }

    /**
     * Acts only when the recorded tab is astrology and RateGuide allows the fortune dialog.
     * selectTab calls this before updating currentTab, so it sees the tab being left. Example:
     * moving from astrology to home checks astrology and may record read_fortune_finish.
     */
    private void refreshFortuneState() {
        if (currentTab == MainPageController.TAB_ASTROLOGY) {
            if (RateGuide.shouldShowFortuneDialog()) {
                RateGuide.onOperation("read_fortune_finish");
                viewModel.consumePendingSign();
            }
        }
    }

    private void resetToHome() {
        // Shows the rate dialog, records the operation RateGuide says comes next, then asks the
        // view model to show home.
        RateHomeDialog.showDialog(getSupportFragmentManager());
        RateGuide.recordDialogShown(RateGuide.getNextDialogOperation());
        viewModel.showHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumStartDialogClose(IntValue number) {
        if (number.getValue() == 1) {
            zodiacDialogShowing = false;
            if (pendingHoroscopeRefresh) {
                resetToHome();
                pendingHoroscopeRefresh = false;
            }
        }
    }

    /**
     * The flag is raised before the dialog opens, so a navigation event arriving while it shows is
     * deferred. If showPremiumDialog returns null, no dismiss listener is set and ads are not
     * preloaded here. Users who get no dialog report f000_home instead.
     */
    private void showStartDialog() {
        // 未拥有该权益且不是付费用户时，展示高级版弹窗
        if (!SkuManager.hasFeature(1)
                && !PayManager.getInstance().isPastPremiumUser()) {
            zodiacDialogShowing = true;
            PremiumDialog premiumDialog = DialogTrigger.showPremiumDialog(1, false, null);
            if (premiumDialog != null) {
                premiumDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        preloadAds();
                    }
                });
            }
        } else {
            StatisticsReporter.getInstance().createBuilder("f000_home")
                    .tab(AbTestConfig.getInstance().getConfigValue()).upload();
        }
    }

    /**
     * Requests interstitials for slots "2", "3" and "4"; slot "4" is the one showInterstitial uses
     * on back.
     */
    private void preloadAds() {
        InterstitialAdManager.getInstance().loadAd("2");
        InterstitialAdManager.getInstance().loadAd("3");
        InterstitialAdManager.getInstance().loadAd("4");
    }

    private void initPageController() {
        // The chain becomes LastPageHandler then MainPageSwitcher. The first TAB_HOME request may
        // be rewritten by LastPageHandler to the restored tab.
        pageController = MainPageController.create(this);
        pageController.setNextHandler(new LastPageHandler(this));
        selectTab(MainPageController.TAB_HOME, 0);
    }

    private void adjustAppBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the app bar's parent to be a CoordinatorLayout. On KitKat and
            // later the bar is pushed 20dp down.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = DisplayUtils.dpToPx(20f);
            appBar.setLayoutParams(layoutParams);
        }
        StatusBarUtils.setupStatusBar(this);
    }

    private MainTabLayout.OnTabSelectListener tabListener = new MainTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            selectTab(position, 0);
        }
    };

    /**
     * state is the page shown, or a negative status code. Requests with from 1 come from zodiac
     * selection and skip statistics and currentTab. STAT_START_ACTIVITY shares the astrology
     * branch. Example: tapping astrology without a chosen sign opens the chooser, returns -3,
     * reports c000_astrology and records currentTab 0 though no page changed. -1 matches no case.
     */
    private void selectTab(int position, int from) {
        int state = pageController.selectPage(position);
        Logger.logDebug("Tab Change Result:" + state);
        if (state == MainPageController.STAT_ALREADY_SELECT) {
            return;
        }
        // 选择星座后触发的切换不再统计，也不记录当前页
        if (from == 1) {
            return;
        }
        switch (state) {
            case MainPageController.STAT_START_ACTIVITY:
            case MainPageController.TAB_ASTROLOGY:
                reportEvent("c000_astrology");
                currentTab = MainPageController.TAB_ASTROLOGY;
                break;
            case MainPageController.TAB_HOME:
                refreshFortuneState();
                currentTab = MainPageController.TAB_HOME;
                break;


            case MainPageController.TAB_SETTING:
                refreshFortuneState();
                reportEvent("c000_setting");
                currentTab = MainPageController.TAB_SETTING;
                break;

        }
    }

    /**
     * Reads the switcher's selected page; LastPageHandler saves this value into the instance
     * state.
     */
    public int getCurrentTab() {
        return pageController.getCurrentPage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the launch intent once per instance.
        if (created) {
            reportAppEnter(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus, receiver and AstroSignCache registrations made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(localeReceiver);
        AstroSignCache.unregister(viewModel.getHoroscope());
    }

    @Override
    public void onBackPressed() {
        // Set by showExitView, so a back press during the exit overlay leaves at once.
        if (exiting) {
            super.onBackPressed();
            return;
        }
        // If slot "4" has an ad to show, this press only shows it.
        if (showInterstitial()) {
            return;
        }
        long currTime = SystemClock.elapsedRealtime();
        // Example: a press at 10000 ms shows the toast. A press at 12500 (2500 later) exits. A
        // press at 14000 instead (4000 later) shows the toast again and restarts the window.
        if (lastBackPressTime == -1 || currTime - lastBackPressTime > 3000) {
            refreshFortuneState();
            lastBackPressTime = currTime;
            Toast.makeText(this, R.string.exit_app_tips, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            BaseActivity.sAdClicked = true;
        }
    }

    /**
     * Created in initPageController; the tab listener and getCurrentTab depend on it.
     */
    private MainPageController pageController;
    /**
     * Set when the interstitial is clicked and read in onResume, so the exit overlay waits until
     * the user returns.
     */
    private boolean adClosed;
    /**
     * Becomes true when the exit overlay appears and stays true.
     */
    private boolean exiting;

    /**
     * Covers the content with the exit layout; its empty click listener keeps taps from reaching
     * the views beneath. finishRunnable is then posted with a 2000 ms delay.
     */
    private void showExitView() {
        exiting = true;
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View view = getLayoutInflater().inflate(R.layout.layout_exit_view, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击
            }
        });
        parent.addView(view);
        // 2秒后结束页面
        com.cs.bd.c.a.f.b.a().b(finishRunnable, 2000L);
    }

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips finish when the activity is already finishing, for example after a back press
            // during the overlay.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    /**
     * Returns whether an ad for slot "4" is shown. In the onAdLoaded callback the exit overlay
     * appears right away unless a click has set adClosed; in that case onResume shows it.
     */
    private boolean showInterstitial() {
        g_2.a(TAG, "showInterstitial: ");
        return InterstitialAdManager.getInstance().showAd("4", new AdRequester.AdRequesterListener() {
            @Override
            public void onAdClicked(AdRequester requester) {
                super.onAdClicked(requester);
                adClosed = true;
            }

            @Override
            public void onAdLoaded(AdRequester requester) {
                super.onAdLoaded(requester);
                g_2.a(TAG, "onAdClosed: 关闭插屏广告");
                if (!adClosed) {
                    showExitView();
                }

            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoroscopeSelected(ChooseZodiacActivity.ZodiacSelectedEvent event) {
        selectTab(MainPageController.TAB_ASTROLOGY, 1);
    }

    private View.OnClickListener zodiacClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChooseZodiacActivity.start(MainActivity.this, 2);
            reportEvent("c000_astro_change");
        }
    };

    /**
     * Sends the event name alone, with no entrance or tab.
     */
    private void reportEvent(String event) {
        StatisticsReporter.getInstance().createBuilder(event)
                .upload();
    }
}
