/*
 * Base for activities that show an interstitial ad through a loader obtained from
 * InterstitialAdRegistry. Under AB config one the loader is taken on create; otherwise the first
 * showAd fetches it. showAd either shows an already loaded ad to the given listener, or runs the
 * load path. That path may abort with a toast after a check. Otherwise it dispatches the interrupt
 * callback, starts any timeout timer, attaches the listener and asks the loader to prepare with
 * the subclass's placement tag. Listeners are cleared on create and destroy, so ones attached
 * earlier do not stay on the loader.
 */
package com.dorridex.me.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.dorridex.me.ad.InterstitialAdRegistry;
import com.dorridex.me.ad.request.AbstractAdRequester;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.LoadParams;
import com.dorridex.me.ad.request.TimeoutListenerGroup;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.callback.ResultCallback;
import com.dorridex.me.utils.callback.ResultCallbacks;

import future.me.old.baby.astrology.R;

public abstract class BaseAdActivity extends BaseActivity {
    public static final String TAG = "c";
    private AbstractAdRequester mAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AbTestConfig.getInstance().isConfigOne()) {
            mAdLoader = InterstitialAdRegistry.getSharedFetcher();
        }
        if (mAdLoader != null) {
            Logger.logDebug(TAG, "onCreate: 在onCreate主动清空所有Callback");
            // Runs before this activity attaches any listener of its own.
            mAdLoader.clearListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdLoader != null) {
            mAdLoader.clearListeners();
        }
    }

    public boolean isAdLoaded() {
        // False while no loader exists, so under other AB configs the first call always takes the
        // load path.
        return mAdLoader != null && mAdLoader.isState("Loaded");
    }

    public void showAd(ResultCallback<Void> interruptCallback,
                       AdRequester.AdRequesterListener listener, String category, String tip) {

        if (isAdLoaded()) {
            mAdLoader.addListener(listener);
            mAdLoader.show();
        } else {
            if (mAdLoader == null) {
                // Fetched here when onCreate skipped it.
                mAdLoader = InterstitialAdRegistry.getSharedFetcher();
            }
            // When this check fails, the user sees a no-ad toast, the event is reported and
            // nothing is loaded; the interrupt callback is not dispatched either.
            if (!com.cs.bd.c.a.i.a(this)) {
                Toast.makeText(this, R.string.tip_no_ad, Toast.LENGTH_SHORT).show();
                EventReporter.reportToastAd(category, tip);
                return;
            }

            // Reached only when the check passed, and before the listener is attached or prepare
            // is called.
            ResultCallbacks.dispatch(interruptCallback);

            // A timeout group's timer starts before prepare, so the wait covers the whole load.
            if (listener instanceof TimeoutListenerGroup) {
                ((TimeoutListenerGroup) listener).startTimer();
            }

            mAdLoader.addListener(listener);
            String adPlacement = getAdPlacement();
            // The request is reported only when prepare returns true.
            if (mAdLoader.prepare(new LoadParams()
                    .setTag(adPlacement)
                    .setRejectOnBadNetwork(false))) {
                EventReporter.reportVideoAdRequest(adPlacement);
            }
        }
    }

    /**
     * Used as the loader's tag and as the placement in request reporting.
     */
    public abstract String getAdPlacement();

    public void removeAdListener(AdRequester.AdRequesterListener listener) {
        if (mAdLoader != null) {
            mAdLoader.removeListener(listener);
        }
    }
}
