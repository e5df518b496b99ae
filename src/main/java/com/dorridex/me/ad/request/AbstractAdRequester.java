/*
 * Base for requesters whose ad option can be shown directly. It types the option as a
 * ShowableAdOption, installs a retrying RequestLauncher when constructed, and allows show() only
 * in the inherited "Loaded" state. prepare refuses to load for ad id 8281 when
 * SkuManager.hasFeature(1) holds, and otherwise defers to the parent.
 */
package com.dorridex.me.ad.request;

import android.content.Context;

import com.cs.bd.c.a.g_2;
import com.dorridex.me.ad.option.AdOption;
import com.dorridex.me.ad.option.ShowableAdOption;
import com.dorridex.me.engine.billing.sku.SkuManager;
import com.dorridex.me.utils.Logger;

public abstract class AbstractAdRequester extends RewardRequester {

    private static final String TAG = "h";
    private boolean shown;

    @Override
    public AdOption getOption() {
        return getAdTarget();
    }

    public AbstractAdRequester(String id, Context context, int flags, ShowableAdOption target) {
        super(id, context, flags, target);
        // Every load passes through RequestLauncher with 3 attempts, a 500 ms start delay and a
        // 15000 ms overall limit.
        setConfigurator(RequestLauncher.create(id, 3, 500L, 15000L));
    }

    public ShowableAdOption getAdTarget() {
        // Throws ClassCastException if the constructor's option was not a ShowableAdOption;
        // getOption goes through here too.
        return (ShowableAdOption) super.getOption();
    }

    @Override
    public boolean prepare(LoadParams loadParams) {
        if (getAdId() == 8281 && SkuManager.hasFeature(1)) {
            g_2.a(TAG, "prepare: 付费用户不请求激励视频广告");
            return false;
        }
        return super.prepare(loadParams);
    }

    @Override
    protected void onReset() {
        super.onReset();
        shown = false;
    }

    public void show() {
        // Outside the Loaded state the call does nothing. Otherwise beforeShow runs before the
        // option displays the ad, and reportAdShow runs after it.
        if (isState("Loaded")) {
            shown = true;
            Logger.logDebug(tag, "show: 展示广告");
            ShowableAdOption target = getAdTarget();
            beforeShow();
            target.show(this);
            reportAdShow();
        }
    }

    public boolean canShow() {
        ShowableAdOption target = getAdTarget();
        return target != null && target.isReady(this);
    }
}
