/*
 * Keeps a per-class list of weak references to each activity created after the singleton is built,
 * and a list of class names for activities that have been started and not yet stopped. Android
 * drives the lifecycle overrides. Creation adds a reference and destruction removes it. Start and
 * stop keep the name list, and resume and stop notify listeners. finishMatching walks the
 * reference lists to finish chosen activities and prunes dead references as it goes. Activities
 * created or started before the first getInstance call are not seen, because registration only
 * reports later events.
 */
package com.dorridex.me.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dorridex.me.utils.callback.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Tracks live activities by class name through application lifecycle callbacks, and which
 * activities are between started and stopped.
 */
public class ActivityHelper extends BaseLifecycleCallbacks {
    public static final String TAG = "a";
    /**
     * Volatile so that the double-checked build in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile ActivityHelper instance;
    private final Application application;
    /**
     * Listeners are called in the order they were added, on the thread that delivers the lifecycle
     * callbacks.
     */
    private List<ActivityListener> listeners = new LinkedList();
    /**
     * Keyed by canonical class name. References are weak, so a destroyed activity is not kept
     * alive here. Dead entries are pruned when an activity of the same class is destroyed, and in
     * finishMatching. An emptied list stays in the map.
     */
    private final Map<String, List<WeakReference<Activity>>> activityRefs = new HashMap();
    /**
     * One entry per start and one removal per stop, so two visible instances of the same class
     * count twice.
     */
    private final LinkedList<String> activityNames = new LinkedList<>();

    /**
     * Any context works, because a non-Application context is replaced by its application context,
     * so the singleton never holds an activity. Only the context from the first call matters.
     */
    public static ActivityHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ActivityHelper.class) {
                if (instance == null) {
                    instance = new ActivityHelper(!(context instanceof Application) ? (Application) context.getApplicationContext() : (Application) context);
                }
            }
        }
        return instance;
    }

    private ActivityHelper(Application application) {
        this.application = application;
        // Registering here makes construction the point where all tracking begins.
        this.application.registerActivityLifecycleCallbacks(this);
        Logger.logDebug(TAG, "ActivityHelper: \u6ce8\u518c Activity \u76d1\u542c\u670d\u52a1");
    }

    @Override // com.dorridex.me.utils.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        addRef(activity);
    }

    @Override // com.dorridex.me.utils.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Counted from start until stop, so a paused but still shown activity counts as visible.
        this.activityNames.add(activity.getClass().getCanonicalName());
    }

    /**
     * Listeners get onVisible at each resume but onHidden only at stop, so a pause followed by a
     * resume delivers a second onVisible with no onHidden between them.
     */
    @Override // com.dorridex.me.utils.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        for (ActivityListener activityListener : this.listeners) {
            activityListener.onVisible(activity);
        }
    }

    @Override // com.dorridex.me.utils.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // Removes one occurrence of the name, matching the single add at start, so another started
        // instance of the same class keeps the name present.
        this.activityNames.remove(activity.getClass().getCanonicalName());
        for (ActivityListener activityListener : this.listeners) {
            activityListener.onHidden(activity);
        }
    }

    @Override // com.dorridex.me.utils.BaseLifecycleCallbacks, android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        removeRef(activity);
    }

    /**
     * Creates the list for the class on first use. Each created instance adds its own reference,
     * so two live instances of one class give two entries.
     */
    private void addRef(Activity activity) {
        Class<?> cls = activity.getClass();
        List<WeakReference<Activity>> list = this.activityRefs.get(cls.getCanonicalName());
        if (list == null) {
            list = new ArrayList<>();
            this.activityRefs.put(cls.getCanonicalName(), list);
        }
        list.add(new WeakReference<>(activity));
        Logger.logDebug(TAG, "addRef: Add ref:" + activity.getClass().getCanonicalName());
    }

    private void removeRef(final Activity activity) {
        Class<?> cls = activity.getClass();
        List<WeakReference<Activity>> list = this.activityRefs.get(cls.getCanonicalName());
        if (list != null) {
            // keeps only live references that do not point to the destroyed activity
            CollectionUtils.retainIf(list, new CollectionUtils.ItemFilter<WeakReference<Activity>>() {
                @Override // com.dorridex.me.utils.CollectionUtils.ItemFilter
                public boolean matches(WeakReference<Activity> weakReference) {
                    if (weakReference == null) {
                        return false;
                    }
                    if (weakReference.get() == null) {
                        weakReference.clear();
                        return false;
                    } else if (weakReference.get() != activity) {
                        return true;
                    } else {
                        weakReference.clear();
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Applies the predicate to every live activity across all classes. Activities for which it
     * returns Boolean.TRUE are finished, and their references are cleared and dropped. A false or
     * null answer keeps the activity. Cleared references are removed as well. Returns true when at
     * least one activity was finished. Example: two live instances of a matching class plus one
     * other activity give two finish calls and a result of true.
     */
    public boolean finishMatching(final Function<Activity, Boolean> bVar) {
        // A one-element array, so that the anonymous filter can record a finish through a captured
        // final variable.
        final boolean[] zArr = new boolean[1];
        for (List<WeakReference<Activity>> list : this.activityRefs.values()) {
            if (!CollectionUtils.isCollectionEmpty(list)) {
                CollectionUtils.retainIf(list, new CollectionUtils.ItemFilter<WeakReference<Activity>>() {
                    @Override // com.dorridex.me.utils.CollectionUtils.ItemFilter
                    public boolean matches(WeakReference<Activity> weakReference) {
                        if (weakReference == null) {
                            return false;
                        }
                        Activity activity = weakReference.get();
                        if (activity == null) {
                            weakReference.clear();
                            return false;
                        } else if (!Boolean.TRUE.equals(bVar.apply(activity))) {
                            return true;
                        } else {
                            activity.finish();
                            zArr[0] = true;
                            weakReference.clear();
                            return false;
                        }
                    }
                });
            }
        }
        return zArr[0];
    }

    /**
     * Compares classes with ==, so only that exact class matches and an instance of a subclass
     * keeps running.
     */
    public boolean finishActivity(final Class<? extends Activity> cls) {
        return finishMatching(new Function<Activity, Boolean>() {
            @Override
            public Boolean apply(Activity activity) {
                return Boolean.valueOf(activity.getClass() == cls);
            }
        });
    }

    /**
     * True while any activity has been started and not yet stopped.
     */
    public boolean hasVisibleActivity() {
        return !this.activityNames.isEmpty();
    }

    /**
     * Returns this, so calls can be chained.
     */
    public ActivityHelper addListener(ActivityListener activityListener) {
        this.listeners.add(activityListener);
        return this;
    }

    public interface ActivityListener {
        void onHidden(Activity activity);

        void onVisible(Activity activity);
    }
}
