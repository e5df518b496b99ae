/*
 * Base presenter for a face report, driven by FaceReportView. bindViews turns the subclass's tab
 * map into view groups on a SelectionGroup and gives the first view of each group a click handler
 * that posts the tab position to tabEvents, unless setLocked has locked it. Optional callbacks do
 * nothing by default, and the thumbnail helpers fill tab images from merged or blurred bitmaps in
 * the view model.
 */
package com.dorridex.me.widget.face.report.exotic;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.net.response.FaceMergeResponse;
import com.dorridex.me.engine.viewmodel.FaceMergingViewModel;
import com.dorridex.me.entity.model.face.IFace;
import com.dorridex.me.utils.CollectionUtils;
import com.dorridex.me.utils.ViewUtils;
import com.dorridex.me.utils.helper.AnimatorManager;
import com.dorridex.me.utils.helper.SelectionGroup;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class ReportPresenter {

    /**
     * Root for findView; null until bindViews runs.
     */
    protected View rootView;
    protected AnimatorManager animatorManager;
    /**
     * Click-target ids by tab position, filled in bindViews; these differ from getTabIds, which
     * returns the save and retake button ids.
     */
    protected int[] tabIds;

    public int getPageCount() {
        // Face type 5 gets 4 pages; every other type gets 3.
        switch (getFaceType()) {
            case 5: return 4;
        }

        return 3;
    }

    public void setFace(IFace face) {

    }

    public void bindViews(boolean subscribed, View parent, SelectionGroup<View> views) {
        rootView = parent;
        animatorManager = AnimatorManager.create(parent);
        // Sized by the page count, so buildTabMap keys must lie between 0 and the count minus one.
        tabIds = new int[getPageCount()];

        Map<Integer, int[]> tabGroups = new HashMap<>();
        buildTabMap(tabGroups);

        for (Map.Entry<Integer, int[]> entry : tabGroups.entrySet()) {
            int key = entry.getKey();
            int[] value = entry.getValue();
            View[] views1 = ViewUtils.findViews(parent, value);
            views.addGroup(key, views1);
            // The first id of each group is both the recorded tab id and the view that receives
            // clicks.
            tabIds[key] = value[0];
            bindClick(views1[0], key);
        }

        // Called last, after rootView is set and all groups are registered, so subclasses can look
        // views up.
        showLoading(subscribed);
    }

    protected abstract void buildTabMap(Map<Integer, int[]> map);

    protected abstract void showLoading(boolean subscribed);

    public abstract void onTabChanged(int previous, int current, boolean commit);

    public void onTabSwitched(int previous, int current, boolean success) {

    }

    public void onSave() {

    }

    public void onMerged(int code) {

    }

    public void onSaved(boolean success) {

    }

    public abstract int getFaceType();

    private void bindClick(View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while FaceReportView holds the lock during a merge.
                if (locked) {
                    return;
                }

                emitTab(position);
            }
        });
    }

    public abstract boolean handleError(int code);

    public int[] getTabIds() {
        List<Integer> ints = new ArrayList<>();
        ints.add(R.id.save);
        ints.add(R.id.retake);
        return CollectionUtils.toIntArray(ints);
    }

    private boolean locked;

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    protected void emitTab(int position) {
        // setValue must be called on the main thread and delivers to active observers;
        // FaceReportView's observer scrolls the pager to this position.
        tabEvents.setValue(position);
    }

    private MutableLiveData<Integer> tabEvents = new MutableLiveData<>();

    public MutableLiveData<Integer> getTabEvents() {
        return tabEvents;
    }

    public void setThumbnail(int position, List<View> views, FaceMergingViewModel mergingViewModel) {
        View imageView = views.get(0);

        if (imageView instanceof ImageView) {
            Bitmap bitmap;
            Bitmap loaded = mergingViewModel.loadBitmap(position);

            // A merged bitmap for the position takes precedence; without one, the blurred bitmap
            // is shown.
            if (loaded == null) {
                bitmap = loadBitmap(position, mergingViewModel);
            } else {
                bitmap = loaded;
            }

            ((ImageView) imageView).setImageBitmap(bitmap);
        }
    }

    private Bitmap loadBitmap(int position, FaceMergingViewModel mergingViewModel) {
        return mergingViewModel.getBlurredBitmap(position);
    }

    public void refreshThumbnail(int position, List<View> views, FaceMergingViewModel mergingViewModel) {
        View imageView = views.get(0);

        if (imageView instanceof ImageView) {
            // Always shows the blurred version, even when a merged bitmap exists.
            Bitmap loaded = loadBitmap(position, mergingViewModel);
            ((ImageView) imageView).setImageBitmap(loaded);
        }
    }

    public abstract String getTabName(int position);

    public abstract Observable<FaceMergeResponse> createRequest(int position,
            FaceMergingViewModel mergingViewModel);

    public <T extends View> T findView(int id) {
        // Depends on rootView, which bindViews sets.
        return rootView.findViewById(id);
    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onReport() {

    }
}
