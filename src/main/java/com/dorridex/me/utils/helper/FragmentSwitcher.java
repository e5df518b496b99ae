/*
 * Shows the fragments of one group at a time in a container by driving a SelectionGroup whose
 * listener is the switcher itself. select and clearSelection each open a fragment transaction and
 * let the base class call back onSelected or onDeselected. Those callbacks add, show or hide
 * fragments inside that shared transaction, which is then committed allowing state loss. The
 * transaction field must be opened before the base class runs, so the callbacks only work during
 * those two methods.
 */
package com.dorridex.me.utils.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

public class FragmentSwitcher extends SelectionGroup<Fragment> implements SelectionGroup.SelectionListener<Fragment> {

    private FragmentManager manager;
    private int containerId;
    /**
     * Transaction shared between select or clearSelection and the callbacks they trigger; a new
     * one is opened for each call.
     */
    private FragmentTransaction transaction;

    private FragmentSelectListener listener3;

    /**
     * create base on the Fragment.
     *
     * @param manager     manager
     * @param containerId containerId
     */
    public static FragmentSwitcher create(FragmentManager manager, int containerId) {
        return new FragmentSwitcher(manager, containerId);
    }

    private FragmentSwitcher(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
        // super.setListener is used because this class's override refuses listeners, and the base
        // class throws on select if no listener is set.
        super.setListener(this);
    }

    /**
     * Outside listeners are refused so the switcher stays its own listener; the call only logs an
     * error.
     */
    @Override
    public void setListener(SelectionListener<Fragment> listener) {
        Log.e("", "Can't not set Listener here");
    }

    @Override
    public void clearSelection() {
        if (manager == null) {
            return;
        }

        transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }
        // Every group gets onDeselected here, so all added and visible fragments are hidden within
        // this one transaction.
        super.clearSelection();
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void select(int position) {
        if (position == getSelected()) {
            return;/** 重复选择时，不做操作 */
        }

        if (manager == null) {
            return;
        }

        // A null manager or transaction returns before the base selection state changes, so the
        // selection state and the fragments stay in step.
        transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }

        super.select(position);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onSelected(int position, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // A fragment that is not yet added is placed in the container with its group
                // position as a string tag, for example "2" for position 2.
                transaction.add(containerId, fragment, String.valueOf(position));
            }
        }

        // Only the first fragment of the group is reported to the select listener.
        if (fragments.size() > 0 && listener3 != null) {
            listener3.onSelected(position, fragments.get(0));
        }

        return true;
    }

    @Override
    public boolean onDeselected(int position, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Only fragments that are added and visible are hidden; fragments that were never
            // added need no step.
            if (fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }

        return true;
    }

    public interface FragmentSelectListener {
        void onSelected(int position, Fragment fragment);
    }
}
