/*
 * Shared Rx helpers. One is a transformer that subscribes on the io scheduler and delivers on the
 * Android main thread. The other is a subscriber base with default completion and error handling.
 */
package com.dorridex.me.utils;

import rx.Subscriber;

public class RxUtils {

    /**
     * One raw instance serves every element type and is cast by getIoMainTransformer.
     */
    private static rx.Observable.Transformer ioMainTransformer = new rx.Observable.Transformer() {
        @Override
        public Object call(Object o) {
            return ((rx.Observable) o).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    };

    public static <T> rx.Observable.Transformer<T, T> getIoMainTransformer() {
        return ioMainTransformer;
    }

    public static abstract class SimpleSubscriber<T> extends Subscriber<T> {

        private String tag = "SimpleSubscriber";

        protected SimpleSubscriber() {
        }

        @Override
        public void onCompleted() {
        }

        /**
         * Logs only the message. Subclasses supply onNext.
         */
        @Override
        public void onError(Throwable e) {
            Logger.logWarn(tag, "onError: " + e.getMessage());
        }
    }
}
