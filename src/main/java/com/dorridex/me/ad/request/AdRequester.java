/*
 * Drives one ad load through a small state machine of Idle, Loading, Loaded and Destroyed, where
 * each state object decides how prepare, SDK results, failures, reset and clear behave. prepare
 * moves Idle to Loading, whose activation asks every AdOption to register with a fresh AdLoader
 * and then configures it; the SDK callbacks inherited from AdListenerAdapter forward results and
 * failures to the current state. A successful result is matched to the first option that can
 * handle it, stored with its raw result and announced to listeners, and resetToIdle or destroy
 * release it through that option. Show and click reports use the stored result.
 */
package com.dorridex.me.ad.request;

import android.content.Context;

import com.dorridex.me.ad.AdListenerAdapter;
import com.dorridex.me.ad.AdLoader;
import com.dorridex.me.ad.AdSourceKey;
import com.dorridex.me.ad.option.AdOption;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.InstanceCache;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.callback.BiFunction;
import com.dorridex.me.utils.callback.ResultCallback;
import com.dorridex.me.utils.callback.ResultCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdRequester extends AdListenerAdapter {

    /**
     * Built as outTag plus "_" plus hashCode(), e.g. outTag "X" with hash 42 gives "X_42", and
     * every state's logTag extends it.
     */
    public final String tag;

    /**
     * Nulled by DestroyedState.clear; the reward option's loader callback reads null as the
     * requester being gone.
     */
    protected Context context;
    private final int adId;
    /**
     * Kept in constructor order; findOption returns the first match, so earlier options win.
     */
    protected final List<AdOption> options;
    private long loadedTime;

    public Context getContext() {
        return context;
    }

    public int getAdId() {
        return adId;
    }

    /**
     * Set together only when Loading accepts a result, and cleared together on reset or clear.
     */
    private AdOption option;
    private Object ad;
    private com.cs.bd.a.d.b adResult;
    /**
     * Used when a load is not tracked; replaced through setConfigurator.
     */
    private AdRequestConfigurator configurator = NoOpCallback.NO_OP;
    private final ListenerGroup listeners = new ListenerGroup();
    private ResultCallback<AdRequester> pool;
    private long loadStartTime;

    @Override
    public String toString() {
        // The state prints through its logTag, unquoted, e.g.
        // {"mAdId":5,"mTag":"X_42","mState":X_42_Idle,"mHash":42}.
        return "{" +
                "\"mAdId\":" + adId +
                ",\"mTag\":\"" + tag + '\"' +
                ",\"mState\":" + state +
                ",\"mHash\":" + hashCode() +
                '}';
    }

    public AdRequester(String outTag, Context context, int adId, AdOption... options) {
        this.context = context;
        this.adId = adId;

        int len = CollectionUtils.sizeOfArray(options);
        // An empty options array is rejected because no result could ever be matched to an option.
        if (len == 0) {
            throw new IllegalArgumentException();
        }

        this.options = new ArrayList<>(len);

        // Assigned before any state is built, since each state's constructor reads tag into its
        // logTag.
        tag = outTag + "_" + hashCode();

        for (int i = 0; i < len; i++) {
            this.options.add(options[i]);
        }

        Logger.logDebug(tag, "AdRequester: 创建对象，使用 adId = " + adId);

        // States come from this cache with createState as the factory, so resolveStateClass and
        // createState must cover the same four classes.
        stateFactory = new InstanceCache<AdState, Void>(false)
                .setFactory(new BiFunction<Class<? extends AdState>, Void,
                        AdState>() {
                    @Override
                    public AdState apply(Class<? extends AdState> arg, Void arg2) {
                        return createState(arg);
                    }
                });


        state = stateFactory.get(IdleState.class);
    }

    public Object getAd() {
        return ad;
    }

    public AdOption getOption() {
        return option;
    }


    public long getLoadedTime() {
        return loadedTime;
    }

    private AdOption findOption(Object adResult) {
        // Checks options in order and skips one whose canHandle throws, so one option's missing
        // SDK class does not block the rest; returns null when none match.
        AdOption option = null;
        for (AdOption opt : options) {
            try {
                if (opt.canHandle(adResult)) {
                    option = opt;
                    break;
                }
            } catch (Throwable error) {
                Logger.logDebug(tag, "findOpt: 检查可用的 opt 时发生异常，检查项为：" + opt + error);
            }
        }

        return option;
    }

    public boolean resetToIdle() {
        return this.state.resetIdle();
    }

    private final InstanceCache<AdState, Void> stateFactory;
    private AdState state;

    /**
     * Returns null for any other class; subclasses can override this to supply their own state
     * objects.
     */
    protected AdState createState(Class<? extends AdState> forClass) {
        if (forClass == IdleState.class) {
            return new IdleState();
        }

        if (forClass == LoadingState.class) {
            return new LoadingState();
        }

        if (forClass == LoadedState.class) {
            return new LoadedState();
        }

        if (forClass == DestroyedState.class) {
            return new DestroyedState();
        }

        return null;
    }

    /**
     * Unknown names throw IllegalStateException, so every literal name passed to enterState must
     * match one of these cases exactly.
     */
    protected Class<? extends AdState> resolveStateClass(String stateName) {
        switch (stateName) {
            case "Idle":
                return IdleState.class;
            case "Loading":
                return LoadingState.class;
            case "Loaded":
                return LoadedState.class;
            case "Destroyed":
                return DestroyedState.class;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Swaps the current state before calling onActive, so work done in onActive already sees the
     * new state.
     */
    private <T extends AdState> T enterState(String stateName) {
        Class<? extends AdState> stateClass = resolveStateClass(stateName);
        state = stateFactory.get(stateClass);
        state.onActive(null);
        return (T) state;
    }

    /**
     * Like enterState, but hands stateParam to onActive; Loading expects a LoadParams or null.
     */
    private <T extends AdState> T enterStateWith(String stateName, Object stateParam) {
        Class<? extends AdState> stateClass = resolveStateClass(stateName);
        state = stateFactory.get(stateClass);
        state.onActive(stateParam);
        return (T) state;
    }

    public String getStateName() {
        return this.state.stateName;
    }

    public boolean isState(String stateName) {
        return stateName.equals(getStateName());
    }

    abstract class AdState {

        final String stateName;
        final String logTag;

        AdState(String name) {
            stateName = name;
            logTag = (tag + "_" + name);
            Logger.logDebug(logTag, "State: 创建状态");
        }

        void onActive(Object param) {
            Logger.logDebug(logTag, "onActive: ");
        }

        boolean prepare(LoadParams params) {
            Logger.logDebug(logTag, "prepare: ");
            return false;
        }

        /**
         * Only Loading expects a result; in any other state the first option that can handle the
         * late ad gets onRequesterDestroyed for this requester, and nothing is stored.
         */
        void onAdInfoFinish(com.cs.bd.a.d.b result) {
            if (stateName.equals("Loading")) {
                Logger.logDebug(logTag, "onAdInfoFinish: 广告返回:" + result);
            } else {
                Logger.logWarn(logTag, "onAdInfoFinish: 警告，广告在异常状态时返回:" + result);
                handleLoadedInErrorState(this, result);
            }
        }

        void onAdFail(int code) {
            if (stateName.equals("Loading")) {
                Logger.logDebug(logTag, "onAdFail: 广告失败:" + code);
            } else {
                Logger.logDebug(logTag, "onAdFail: 警告，广告在异常状态时失败：" + code);
                handleLoadFailed(this, code);
            }
        }

        boolean resetIdle() {
            Logger.logDebug(logTag, "resetIdle: 当前状态无法重置 idle 状态");
            return false;
        }

        /**
         * Any state but Destroyed switches to Destroyed and runs its clear, so destroy() works
         * from every state and a second call repeats only the Destroyed cleanup.
         */
        void clear() {
            Logger.logDebug(logTag, "clear: ");
            if (!stateName.equals("Destroyed")) {
                AdState destroyState = enterState("Destroyed");
                destroyState.clear();
            }

        }

        @Override
        public String toString() {
            return logTag;
        }

    }

    class IdleState extends AdState {

        IdleState() {
            super("Idle");
        }

        @Override
        boolean prepare(LoadParams params) {
            super.prepare(params);

            // With null params a bad network always aborts; with params it aborts only when
            // rejectOnBadNetwork is set. On abort the requester stays Idle.
            boolean networkOk = com.cs.bd.c.a.i.a(context);
            if (!networkOk && (params == null || params.rejectOnBadNetwork)) {
                Logger.logDebug(logTag, "prepare: 当前网络状态不良，放弃加载");
                return false;
            }

            enterStateWith("Loading", params);

            return true;
        }

    }

    class LoadingState extends AdState {

        LoadingState() {
            super("Loading");
        }

        private LoadParams loadParams;

        @Override
        void onActive(Object arg) {
            super.onActive(arg);

            this.loadParams = (LoadParams) arg;

            Logger.logDebug(logTag, "onActive: 开始加载广告");

            // Each option registers on this same fresh loader, and its keys join the set only if
            // its loadAd did not throw, so a failing option drops out of this load.
            AdLoader loader = new AdLoader();

            Set<AdSourceKey> sources = new HashSet<>();

            for (AdOption option : options) {
                try {
                    Logger.logDebug(logTag, "onActive: 检查广告可用性：" + option.getName());
                    option.loadAd(AdRequester.this, loader);
                    Collections.addAll(sources, option.getOptions());
                } catch (Throwable error) {
                    Logger.logDebug(logTag, "onActive: 尝试添加adOpt:" + option.getName() + "时发生异常，移除本广告类型加载:" + error);
                }
            }

            loader.setContext(context);
            loader.setAdType(adId);
            // Duplicate keys across options collapse in the set before being passed on as an
            // array.
            loader.setSources(sources.toArray(new AdSourceKey[sources.size()]));

            // Start of the cost reported in onAdInfoFinish or onAdFail, e.g. a result arriving
            // 2,500 ms after this reports 2500.
            loadStartTime = System.currentTimeMillis();

            LoadParams loadParams = (LoadParams) arg;
            // Tracked loads use a RequestLauncher configurator built with this state's logTag and
            // 3 instead of the stored configurator.
            if (loadParams != null && loadParams.trackRequest) {

                AdRequestConfigurator configurator = RequestLauncher.create(logTag, 3);
                applyConfigWith(loader, configurator);
            } else {
                applyConfig(loader);
            }

            Logger.logDebug(logTag, "onActive: 开始请求广告");

        }

        @Override
        void onAdInfoFinish(com.cs.bd.a.d.b result) {
            super.onAdInfoFinish(result);

            // Takes the ad object from the first element of result.d().a(); findOption then
            // decides which option owns it.
            Object adObject = ((com.cs.bd.a.l.a.b) result.d().a().get(0)).a();

            long loadedCostTime = System.currentTimeMillis() - loadStartTime;

            Logger.logDebug(logTag, "onAdInfoFinish: 加载到的广告对象=" + adObject);
            Logger.logDebug(logTag, "onAdInfoFinish: 加载耗时毫秒数：" + loadedCostTime);
            AdOption option = findOption(adObject);

            // -1 marks no matching option and -2 an option that refused the ad; both go through
            // onAdFail, which reports failure and returns to Idle.
            if (option == null) {
                Logger.logDebug(logTag, "onAdInfoFinish: 加载结束时无法找到可以匹配的 opt，判定为加载失败");
                onAdFail(-1);
                return;
            }

            if (!option.canUse(adObject, AdRequester.this)) {
                Logger.logDebug(logTag, "onAdInfoFinish: 成功获取到匹配的 opt，但是无法使用本广告");
                // The refused ad is released through its option before the failure is raised.
                option.onRequesterDestroyed(AdRequester.this);
                onAdFail(-2);
                return;
            }

            Logger.logDebug(logTag, "onAdInfoFinish: 匹配 opt:" + option.getName() + ", 类路径：" + option);

            ad = adObject;
            adResult = result;
            AdRequester.this.option = option;

            loadedTime = System.currentTimeMillis();

            Logger.logDebug(logTag, "onAdInfoFinish-> 加载到adObject" + adObject);

            // Success is reported only when LoadParams were given, using their tag.
            if (loadParams != null) {
                EventReporter.reportVideoAdRequestResult(loadParams.tag, true, loadedCostTime);
            }

            // The state becomes Loaded before onLoaded and the listeners run, so a listener can
            // call resetToIdle right away.
            enterState("Loaded");
            onLoaded();
            listeners.onAdPrepared(AdRequester.this);
        }

        @Override
        void onAdFail(int code) {
            super.onAdFail(code);

            long loadedCostTime = System.currentTimeMillis() - loadStartTime;

            if (loadParams != null) {
                EventReporter.reportVideoAdRequestResult(loadParams.tag, false, loadedCostTime);
            }

            // Back to Idle before listeners hear of the failure, so onAdFailed can call prepare
            // again.
            enterState("Idle");

            listeners.onAdFailed(AdRequester.this);
        }

    }

    class LoadedState extends AdState {

        LoadedState() {
            super("Loaded");
        }

        @Override
        void onActive(Object arg) {
            super.onActive(arg);
        }

        @Override
        boolean resetIdle() {
            Logger.logDebug(logTag, "resetIdle: 执行reset销毁");

            // Releases the ad through its option, catching any throw so the reset still completes.
            if (option != null && ad != null) {
                try {
                    option.onRequesterDestroyed(AdRequester.this);
                } catch (Throwable error) {
                    Logger.logDebug(logTag, "resetIdle: 执行reset销毁时发生异常");
                }

            }

            // onReset runs while ad and option are still set.
            onReset();

            ad = null;
            adResult = null;
            option = null;

            loadStartTime = 0;
            loadedTime = 0;

            // Returning to Idle lets prepare start a new load; the requester is then passed with
            // pool to ResultCallbacks.dispatch.
            enterState("Idle");
            ResultCallbacks.dispatch(pool, AdRequester.this);

            return true;
        }

    }

    class DestroyedState extends AdState {

        DestroyedState() {
            super("Destroyed");
        }

        @Override
        void clear() {
            // super.clear only logs here, since this state's name is already Destroyed.
            super.clear();

            Logger.logDebug(logTag, "clear: 执行销毁");

            // The option is released before context is nulled, because an option's cleanup, such
            // as the reward one, reads the requester's context.
            if (option != null && ad != null) {
                try {
                    option.onRequesterDestroyed(AdRequester.this);
                } catch (Throwable error) {
                    Logger.logDebug(logTag, "clear: 执行销毁时发生异常");
                }

            }

            listeners.clearListeners();

            context = null;

            onReset();

            ad = null;
            adResult = null;
            option = null;

        }
    }

    private void handleLoadFailed(AdState allState, int code) {

    }

    private void handleLoadedInErrorState(AdState state, com.cs.bd.a.d.b result) {
        Logger.logDebug(state.logTag, "onAdLoadedInErrState: 异常状态主动销毁广告");

        Object adResult = ((com.cs.bd.a.l.a.b) result.d().a().get(0)).a();
        AdOption option = findOption(adResult);
        if (option != null) {
            option.onRequesterDestroyed(AdRequester.this);
            Logger.logDebug(state.logTag, "onAdLoadedInErrState: 主动销毁结束");
        } else {
            Logger.logError(state.logTag, "onAdLoadedInErrState: 无找到能够处理" + adResult + "的opt，销毁失败");
        }
    }

    /**
     * Returns true only when the current state is Idle and the network rule allows the load; in
     * every other state the base prepare returns false.
     */
    public boolean prepare(LoadParams params) {

        return this.state.prepare(params);
    }

    protected void onLoaded() {

    }

    /**
     * Runs right before a loaded ad is shown.
     */
    protected void beforeShow() {
        Logger.logDebug(tag, "beforeShow: ");
    }

    public void destroy() {
        this.state.clear();
    }

    protected void onReset() {

    }

    public abstract static class AdRequesterListener {

        public void onAdClicked(AdRequester requester) {

        }

        public void onAdLoaded(AdRequester requester) {

        }

        public void onAdShown(AdRequester requester) {

        }

        public void onAdFailed(AdRequester requester) {

        }

        public void onAdPrepared(AdRequester requester) {

        }

        public void onAdReset(AdRequester requester) {

        }

    }

    /**
     * Called with the loader and this requester while Loading activates, after sources, context
     * and adId have been set.
     */
    public interface AdRequestConfigurator {

        void configure(AdLoader loader, AdRequester requester);

    }

    public AdRequester setConfigurator(final AdRequestConfigurator configurator) {
        this.configurator = configurator;
        return this;
    }

    protected void applyConfig(AdLoader loader) {
        this.configurator.configure(loader, this);
    }

    protected void applyConfigWith(AdLoader loader, AdRequestConfigurator otherConfigurator) {
        otherConfigurator.configure(loader, this);
    }

    public AdRequester addListener(AdRequesterListener listener) {
        listeners.addListener(listener);

        return this;
    }

    public void removeListener(AdRequesterListener listener) {
        listeners.removeListener(listener);
    }

    public void clearListeners() {
        listeners.clearListeners();
    }

    public AdRequester setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
        return this;
    }

    /**
     * 为 true 时，onFinish 回调后重置为 Idle 状态
     */
    private boolean autoShow;

    @Override
    public void onResult(boolean success, com.cs.bd.ad.bean.AdInfo result) {
        super.onResult(success, result);

        // The success flag is not consulted; the current state alone decides whether the result is
        // kept or released.
        this.state.onAdInfoFinish(result);
    }

    @Override
    public void onStatusChanged(int status) {
        super.onStatusChanged(status);

        // Any status change is treated as a load failure, with the status as its code.
        this.state.onAdFail(status);
    }

    @Override
    public void onEvent(Object arg) {
        super.onEvent(arg);
        listeners.onAdShown(this);
    }

    @Override
    public void onFinish(Object arg) {
        super.onFinish(arg);

        // resetToIdle only acts in Loaded, so with autoShow the ad is released after listeners
        // hear onAdLoaded.
        listeners.onAdLoaded(this);
        if (autoShow) {
            resetToIdle();
        }
    }

    @Override
    public void onFailure(Object arg) {
        super.onFailure(arg);

        listeners.onAdReset(this);
    }

    /**
     * A start callback counts as a click: it is reported, then listeners get onAdClicked.
     */
    @Override
    public void onStart(Object arg) {
        super.onStart(arg);

        reportAdClicked();

        listeners.onAdClicked(this);
    }

    public void reportAdShow() {
        // Reads adResult once so the null check and the report see the same value; it is set only
        // between a successful load and the next reset or clear.
        com.cs.bd.a.d.b result = adResult;
        if (result != null) {

            try {
                com.cs.bd.a.a_2.b(context, result.h(), (com.cs.bd.a.l.a.b) result.d().a().get(0), null);

                Logger.logDebug(tag, "uploadAdShow: 上传广告展示结束");
            } catch (Throwable error) {
                Logger.logDebug(tag, "uploadAdShow: 上传广告展示发生异常" + error);
            }

        } else {
            Logger.logWarn(tag, "uploadAdShow: 调用上传广告展示统计，但是广告还未加载好");
        }

    }

    public void reportAdClicked() {
        // Same rules as reportAdShow; onStart calls this before notifying listeners.
        com.cs.bd.a.d.b result = adResult;
        if (result != null) {
            try {
                com.cs.bd.a.a_2.a(context, result.h(), (com.cs.bd.a.l.a.b) result.d().a().get(0), null);
                Logger.logDebug(tag, "uploadAdClicked: 上传广告点击结束");
            } catch (Throwable error) {
                Logger.logDebug(tag, "uploadAdClicked: 上传广告点击发生异常" + error);
            }

        } else {
            Logger.logWarn(tag, "uploadAdClicked: 调用上传广告点击统计，但是广告还未加载好");
        }

    }

}
