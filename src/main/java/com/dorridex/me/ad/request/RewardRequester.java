/*
 * Requester base that reports rewarded-ad events to a MainThreadDispatcher bound together with a
 * payload object. The load outcome, loaded or failed, is delivered at most once per bind, while
 * open, click, close and reward events are forwarded every time they occur. onReset drops the
 * binding, so later events go nowhere until the next bind.
 */
package com.dorridex.me.ad.request;

import android.content.Context;

import com.dorridex.me.ad.MainThreadDispatcher;
import com.dorridex.me.ad.option.AdOption;

public abstract class RewardRequester extends AdRequester {

    private volatile Object payload;
    private volatile MainThreadDispatcher callback;
    private volatile boolean dispatched;
    private volatile boolean succeeded;
    private boolean autoShow2;

    public RewardRequester(String tag, Context context, int flags2, AdOption... target) {
        super(tag, context, flags2, target);
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Rebinding re-arms the one-shot load outcome and returns this for chaining.
     */
    public final RewardRequester bind(Object payload, MainThreadDispatcher callback) {
        this.payload = payload;
        this.callback = callback;
        dispatched = false;
        succeeded = false;
        return this;
    }

    @Override
    protected void onReset() {
        super.onReset();
        payload = null;
        callback = null;
        dispatched = false;
        succeeded = false;
    }

    public void notifyLoaded(boolean autoShow2) {
        // Whichever of notifyLoaded or notifyFailed comes first wins. dispatched is set even when
        // no callback is bound, so an outcome arriving while unbound is consumed and lost.
        if (!dispatched) {
            dispatched = true;
            // The callback is read once into a local, so a concurrent onReset cannot null it
            // between the check and the call.
            MainThreadDispatcher r = callback;
            if (r != null) {
                this.succeeded = autoShow2;
                r.reportData(payload);
            }
        }
    }

    public void notifyFailed(int code) {
        if (!dispatched) {
            dispatched = true;
            MainThreadDispatcher r = callback;
            if (r != null) {
                r.reportErrorCode(code);
            }
        }
    }

    public void notifyOpened() {
        // The dispatcher calls map differently from the event names: opening goes to reportLoaded,
        // leaving the app to reportClicked, and the reward to reportShown.
        MainThreadDispatcher r = callback;
        if (r != null) {
            r.reportLoaded(payload);
        }
    }

    public void notifyLeftApplication() {
        MainThreadDispatcher r = callback;
        if (r != null) {
            r.reportClicked(payload);
        }
    }

    public void notifyClosed() {
        MainThreadDispatcher r = callback;
        if (r != null) {
            r.reportClosed(payload);
        }
    }

    public void notifyRewarded() {
        MainThreadDispatcher r = callback;
        if (r != null) {
            r.reportShown(payload);
        }
    }

    @Override
    public void onFinish(Object obj) {
        if (autoShow2) {
            onFailure(obj);
        }
        super.onFinish(obj);
    }
}
