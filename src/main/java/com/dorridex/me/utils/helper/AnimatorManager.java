/*
 * Tracks float property animators per target view and stops them once a host view leaves its
 * window. create registers the manager as the detach callback of the host view. animate builds
 * each animator and records it under its target view's id. The detach event then cancels those
 * still running and forgets all of them. A view without an id is given a generated one so its
 * animators can be grouped.
 */
package com.dorridex.me.utils.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;

import com.dorridex.me.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnimatorManager implements ViewDetachHelper.DetachCallback {

    /**
     * Generated view ids start at 10000 and grow by one for each id-less view this manager tracks.
     */
    private int nextId = 10000;
    private SparseArray<List<Animator>> animators = new SparseArray<>();

    private AnimatorManager() {
    }

    public static AnimatorManager create(View view) {
        AnimatorManager session = new AnimatorManager();
        ViewDetachHelper.attach(view, session);

        return session;
    }

    public ObjectAnimator animate(View view, String propertyName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);
        track(view, animator);

        return animator;
    }

    /**
     * Views that share an existing id share one list, so all their animators are cancelled
     * together.
     */
    private void track(View view, Animator animator) {
        int id = view.getId();

        if (id == View.NO_ID) {
            id = nextId++;
            view.setId(id);
        }

        List<Animator> list = animators.get(id);

        if (list == null) {
            list = new ArrayList<>();
            animators.put(id, list);
        }

        list.add(animator);
    }

    private void cancelAll() {
        List<Animator> list;
        for (int i = 0, len = animators.size(); i < len; i++) {
            list = animators.valueAt(i);

            for (Animator animator : list) {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            list.clear();
        }
        // Clearing the map after the loop leaves the manager empty, so a later animate call starts
        // new lists.
        animators.clear();
    }

    @Override
    public void onDetached() {
        Logger.logDebug("AnimatorSupport", "Clear Animator...:" + animators.size());
        cancelAll();
    }
}
