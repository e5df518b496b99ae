/*
 * Fans every AdRequesterListener event out to a list of registered listeners, after first running
 * the inherited handling for that event. The list is a CopyOnWriteArrayList, so registration may
 * change inside a callback without breaking a running loop. Each loop re-checks membership before
 * calling a listener, which lets removals and clearListeners take effect mid-dispatch. Subclasses
 * override the event methods and call super to keep the fan-out.
 */
package com.dorridex.me.ad.request;

import com.dorridex.me.ad.request.AdRequester.AdRequesterListener;
import com.dorridex.me.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听列表
 */
class ListenerGroup extends AdRequesterListener {

    public static final String TAG;

    static {
        TAG = "e";
    }

    private final List<AdRequesterListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AdRequesterListener listener) {
        // Null and already-present listeners, compared with equals, are skipped, so repeated adds
        // keep a single registration.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdRequesterListener listener) {
        // Removing a listener that was never added changes nothing; null is ignored.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onAdLoaded(AdRequester req) {
        super.onAdLoaded(req);
        // The list is iterated as a snapshot, so listeners added during this dispatch are not
        // called until the next event, and one removed or cleared meanwhile is skipped.
        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdLoaded(req);
            }
        }
    }

    @Override
    public void onAdFailed(AdRequester req) {
        // Uses the same pattern as onAdLoaded: its own handling first, then each listener still
        // registered.
        super.onAdFailed(req);
        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdFailed(req);
            }
        }
    }

    @Override
    public void onAdShown(AdRequester req) {
        super.onAdShown(req);

        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdShown(req);
            }
        }
    }

    @Override
    public void onAdPrepared(AdRequester req) {
        super.onAdPrepared(req);
        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdPrepared(req);
            }
        }
    }

    @Override
    public void onAdClicked(AdRequester req) {
        super.onAdClicked(req);
        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdClicked(req);
            }
        }
    }

    @Override
    public void onAdReset(AdRequester req) {
        super.onAdReset(req);
        for (AdRequesterListener listener : listeners) {
            if (listener != null && listeners.contains(listener)) {
                listener.onAdReset(req);
            }
        }
    }

    /**
     * Only drops registrations. A dispatch already in its loop skips the dropped listeners.
     */
    public void clearListeners() {
        listeners.clear();
        Logger.logDebug(TAG, "clear: ");
    }
}
