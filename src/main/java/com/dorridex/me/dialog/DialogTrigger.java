/*
 * Keeps a weak reference to the most recently created or resumed AppCompatActivity, so code with
 * no Activity at hand can show a PremiumDialog in it. register installs application-wide lifecycle
 * callbacks that update the shared static reference. Until register has run and an
 * AppCompatActivity has been created or resumed, both show methods return null.
 * showPremiumDialogFrom first checks that the tracked activity has an exact class, then delegates
 * to showPremiumDialog, which hands that activity's support FragmentManager to
 * PremiumDialog.showDialog.
 */
package com.dorridex.me.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dorridex.me.FutureApp;
import com.dorridex.me.utils.Logger;

import java.lang.ref.WeakReference;

public class DialogTrigger {

    /**
     * Every static method uses this one reference. It is weak so that a finished activity can
     * still be garbage-collected, and hasActivity then sees a null referent.
     */
    private static WeakReference<AppCompatActivity> activityRef;

    public static void register() {
        FutureApp.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Other activity types are ignored and leave the tracked activity in place.
                if (!(activity instanceof AppCompatActivity)) return;
                // clear only empties the old wrapper object; the activity it pointed to is not
                // affected.
                if (hasActivity()) activityRef.clear();
                activityRef = new WeakReference<>((AppCompatActivity) activity);
                Logger.logDebug("DialogTrigger", "Get Activity:" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!(activity instanceof AppCompatActivity)) return;

                // Covers a reference that was never set or whose activity has since been
                // collected.
                if (!hasActivity()) {
                    activityRef = new WeakReference<>((AppCompatActivity) activity);
                    return;
                }

                AppCompatActivity resumeActivity = activityRef.get();
                // Compares by identity: resuming the activity already tracked keeps the existing
                // wrapper.
                if (resumeActivity != activity) {
                    activityRef.clear();
                    activityRef = new WeakReference<>((AppCompatActivity) activity);
                } else {
                    Logger.logDebug("DialogTrigger", "Resume on the same Activity");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static PremiumDialog showPremiumDialog(int scene,
                                                  boolean showFromUser,
                                                  String funEntry) {
        if (!hasActivity()) return null;
        FragmentManager supportFragmentManager = activityRef.get().getSupportFragmentManager();
        return PremiumDialog.showDialog(supportFragmentManager, scene, showFromUser, funEntry);
    }

    public static PremiumDialog showPremiumDialogFrom(int scene,
                                                      Class<? extends AppCompatActivity> cls,
                                                      boolean showFromUser, String funEntry) {
        // Requires an exact class match, so a subclass of cls does not qualify and null is
        // returned.
        if (!hasActivity() || activityRef.get().getClass() != cls) return null;
        return showPremiumDialog(scene, showFromUser, funEntry);
    }

    private static boolean hasActivity() {
        return !(activityRef == null || activityRef.get() == null);
    }
}
