package com.dorridex.me.ad.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.bd.c.a.j;
import com.dorridex.me.FutureApp;
import com.dorridex.me.utils.Logger;

import java.lang.reflect.Field;

/**
 * AdReplaceContext
 *
 */
public class DummyActivity extends Activity {
    
    /* 单例模式 */
    private static volatile DummyActivity instance;
    
    /* 成员 */
    private final DummyApplication dummyApplication;
    private final Context context;
    private final String packageName;
    
    public static DummyActivity getInstance() {
        if (instance == null) {
            synchronized (DummyActivity.class) {
                if (instance == null) instance = new DummyActivity(FutureApp.getInstance());
            }
        }
        return instance;
    }
    
    //构造方法
    private DummyActivity(Context context) {
        attachBaseContext(context);
        this.context = context;
        this.packageName = context.getPackageName();
        
        /* 通过反射的方式设置伪代理Application,在Activity里所得到的Application是DummyApplication,而不是真正的App */
        try {
            Field mApplication = j.a(Activity.class, "mApplication");
            mApplication.setAccessible(true);
            
            Application application = FutureApp.getInstance();
            this.dummyApplication = new DummyApplication();
            dummyApplication.attachContext(application);
            mApplication.set(DummyActivity.this, dummyApplication);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
    
    /* Application */
    @Override
    public Context getApplicationContext() {
        return dummyApplication;
    }
    
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        context.registerComponentCallbacks(callback);
    }
    
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        context.unregisterComponentCallbacks(callback);
    }
    
    @Override
    public PackageManager getPackageManager() {
        return new DummyPackageManager(context.getPackageManager(), packageName, context);
    }
    
    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(WINDOW_SERVICE);
    }
    
    @Override
    public Window getWindow() {
        Logger.logError("DummyActivity", "getWindow");
        DummyWindow replaceWindow = new DummyWindow(context);
        if (context instanceof Activity) {
            replaceWindow.attachWindowManager(((Activity) context).getWindowManager());
        } else {
            replaceWindow.attachWindowManager(getWindowManager());
        }
        return replaceWindow;
    }
    
    @Override
    public Object getSystemService(String name) {
        return context.getSystemService(name);
    }
    
    @Override
    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        context.startActivity(intent);
    }
    
    @Override
    public void startActivity(Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
    
    @Override
    public void startActivities(Intent[] intents) {
        context.startActivities(intents);
    }
    
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            Bundle options) {
        startActivity(intent, options);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }
    
    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }
    
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return false;
    }
    
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode,
            Bundle options) {
        return false;
    }
    
    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            Logger.logDebug("DummyActivity", "unbindService: 移除 unbindService 以规避崩溃");
        } catch (Throwable throwable) {
            Logger.logErrorWithThrowable("DummyActivity", "AdReplaceContext unbindService error",
                    throwable);
        }
    }
    
    @Override
    public <T extends View> T findViewById(int id) {
        try {
            return super.findViewById(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }
}
