package com.dorridex.me.utils;

import rx.Subscriber;

public class RxUtils {

    /**
     * A single untyped instance is shared and cast to each caller's type, so getIoMainTransformer
     * allocates nothing.
     */
    private static rx.d_2.c ioMainTransformer = new rx.d_2.c() {
        @Override
        public Object call(Object o) {
            return ((rx.d_2) o).b(rx.f.a_2.b()).a(rx.a.b.a_2.a());
        }
    };

    public static <T> rx.d_2.c<T, T> getIoMainTransformer() {
        return ioMainTransformer;
    }

    public static abstract class SimpleSubscriber<T> extends Subscriber<T> {

        private String tag = "SimpleSubscriber";

        protected SimpleSubscriber() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Only the message is logged; subclasses supply onNext.
            Logger.logWarn(tag, "onError: " + e.getMessage());
        }
    }
}
