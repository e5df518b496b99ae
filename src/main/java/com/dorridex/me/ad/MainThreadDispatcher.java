package com.dorridex.me.ad;

import android.os.Looper;

import com.cs.bd.c.a.f.b;
import com.dorridex.me.utils.CollectionUtils;

import java.util.Collections;

/**
 * 事件代理
 */
public class MainThreadDispatcher {
    private final com.cs.bd.a.k.e_2.a_2 delegate;
    private final com.cs.bd.a.g.a.d_2 request;
    private final AdListener helper;
    
    public MainThreadDispatcher(com.cs.bd.a.k.e_2.a_2 delegate, com.cs.bd.a.g.a.d_2 request, AdListener helper) {
        this.delegate = delegate;
        this.request = request;
        this.helper = helper;
    }
    
    public void reportData(Object data) {
        // 回到主线程回调
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportData(data);
                }
            });
            return;
        }
        String adUnitId = CollectionUtils.getFirstOrNull(request.g());
        com.cs.bd.a.l.a.a_2 adInfo = new com.cs.bd.a.l.a.a_2();
        adInfo.a(adUnitId, Collections.singletonList(data));
        this.delegate.a(adInfo);
    }
    
    public void reportErrorCode(int errorCode) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportErrorCode(errorCode);
                }
            });
            return;
        }
        delegate.a(errorCode);
    }
    
    public void reportLoaded(Object object) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportLoaded(object);
                }
            });
            return;
        }
        delegate.a(object);
    }
    
    public void reportClicked(Object object) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportClicked(object);
                }
            });
            return;
        }
        delegate.b(object);
    }
    
    public void reportClosed(Object object) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportClosed(object);
                }
            });
            return;
        }
        delegate.c(object);
    }
    
    public void reportShown(Object object) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            b.a().d(new Runnable() {
                @Override
                public void run() {
                    reportShown(object);
                }
            });
            return;
        }
        helper.onFailure(object);
    }
}
