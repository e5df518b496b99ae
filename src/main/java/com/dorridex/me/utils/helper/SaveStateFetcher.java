/*
 * Records, for each activity class, the saved-state bundle the activity received at creation,
 * through an application-wide lifecycle callback that init registers once. The entry is removed
 * when an activity of that class is destroyed. get therefore returns null before creation, after
 * destruction, and when the system passed no state.
 */
package com.dorridex.me.utils.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorridex.me.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 按Activity类保存其创建时收到的savedInstanceState
 */
public class SaveStateFetcher {

    /**
     * Guards init so repeated calls do not register the same callbacks twice.
     */
    private static boolean initialized;

    /**
     * Keyed by class, not by instance: two live activities of one class share an entry, the later
     * creation overwrites it, and destroying either one removes it.
     */
    private static Map<Class, Bundle> savedStates = new HashMap<>();

    private static ActivityStateListener callbacks = new ActivityStateListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Class clazz = activity.getClass();
            savedStates.put(clazz, savedInstanceState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Class clazz = activity.getClass();
            savedStates.remove(clazz);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // Saving state only logs; the map keeps the bundle from creation, not the newly saved
            // one.
            Logger.logDebug("SaveStateFetcher", "SaveInstanceState was invoked in " + activity);
        }
    };

    public static void init(Application application) {
        if (initialized) {
            return;
        }

        initialized = true;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 获取指定Activity最新一次保存数据
     *
     * @param clazz Activity Class
     * @return 如果System没有数据返回给Activity，这里接收到数据为Null；
     * 如果System有数据返回给Activity（），这里接收到数据为 Bundle
     */
    public static <T extends Activity> Bundle get(Class<T> clazz) {
        return savedStates.get(clazz);
    }
}
