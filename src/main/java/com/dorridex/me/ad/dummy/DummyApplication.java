package com.dorridex.me.ad.dummy;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.dorridex.me.utils.Logger;

import java.lang.reflect.Method;

/**
 * 伪代理 Application
 */
public class DummyApplication extends Application {
    
    @Override
    public PackageManager getPackageManager() {
        return new DummyPackageManager(getBaseContext().getPackageManager(),
                getBaseContext().getPackageName(), getBaseContext());
    }
    
    public void attachContext(Context base) {
        //必须在该方法中将载体Application传递进来
        try {
            Logger.logDebug("DummyApplication", "DummyApplication-> context :" + base);
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            Object invokeMethod = attach.invoke(this, base);
            //返回为Null为正常结果
            Logger.logDebug("DummyApplication", "DummyApplication-> invokeMethod :" + invokeMethod);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("DummyApplication", "DummyApplication-> invokeMethod :" + e);
        }
    }
    
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            Logger.logDebug("DummyApplication", "unbindService: 移除 unbindService 以规避崩溃");
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable("DummyApplication",
                    "AdReplaceContext unbindService error", throwable);
        }
    }
    
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
