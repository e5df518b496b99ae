/*
 * Adapter for a ViewPager whose pages all use one report layout, each holding an image and a blur
 * mask ImageView. create() builds it, attaches a page-change listener and installs itself as the
 * pager's adapter, with the offscreen limit equal to the page count so every page stays
 * instantiated. Binding a page stores its views in holders keyed by position and calls
 * onPageBound, after which callers can set that page's image or show and fade its mask. Selection
 * updates current and previous positions before onPageSelected fires.
 */
package com.dorridex.me.widget.face.report.merge;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.dorridex.me.utils.helper.AnimatorManager;

import future.me.old.baby.astrology.R;

public class ReportPagerAdapter extends InflatingPagerAdapter {
    private int        currentPosition;
    private int        previousPosition;
    private int        count;
    private ReportPageListener       listener;
    /**
     * Filled only in bindView and never cleared, so a lookup for a position not yet bound returns
     * null.
     */
    private SparseArray<PageHolder>  holders = new SparseArray<>();
    private AnimatorManager          animatorHelper;

    private ReportPagerAdapter(int count, ViewPager pager, ReportPageListener listener) {
        this.count = count;
        this.listener = listener;
        animatorHelper = AnimatorManager.create(pager);
        setupPager(pager);
    }

    public static ReportPagerAdapter create(int count, ViewPager pager, ReportPageListener listener) {
        return new ReportPagerAdapter(count, pager, listener);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void bindView(View view, int position) {
        PageHolder holder = PageHolder.create(view, position);
        holders.put(position, holder);
        listener.onPageBound(position);
    }

    private void setupPager(ViewPager pager) {
        // Keeps up to count pages on each side alive, so no page is destroyed and each holder
        // stays tied to an attached view.
        pager.setOffscreenPageLimit(getCount());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition starts at 0, so selecting page 2 first leaves previousPosition 0
                // and currentPosition 2.
                previousPosition = currentPosition;
                currentPosition = position;
                listener.onPageSelected(position);
            }
        });
        pager.setAdapter(this);
    }

    /**
     * Requires that onPageBound has already fired for this position; otherwise the holder lookup
     * yields null.
     */
    public void setImage(Bitmap bitmap, int position) {
        holders.get(position).image.setImageBitmap(bitmap);
    }


    /**
     * Sets the page image, then starts the 500 ms mask fade; the mask stays VISIBLE afterwards,
     * only at alpha 0.
     */
    public void setImageAndFade(Bitmap bitmap, int position) {
        setImage(bitmap, position);
        fadeOutMask(position);
    }

    public void showBlurMask(Bitmap bitmap, int position) {
        PageHolder holder = holders.get(position);
        holder.blurMask.setAlpha(1f);
        holder.blurMask.setVisibility(View.VISIBLE);
        holder.blurMask.setImageBitmap(bitmap);
    }

    private void fadeOutMask(int position) {
        ImageView blurMask = holders.get(position).blurMask;
        // Fades the blur mask to alpha 0 over 500 ms. showBlurMask makes it visible again and
        // restores its alpha.
        animatorHelper.animate(blurMask, "alpha", 0f).setDuration(500).start();
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }



    @Override
    public int getLayoutId(int position) {
        return R.layout.layout_pager_report_page;
    }

    public interface ReportPageListener {
        void onPageBound(int position);
        void onPageSelected(int position);
    }

    private static class PageHolder {
        int position;
        View root;

        ImageView image;
        ImageView blurMask;

        public static PageHolder create(View root, int position) {
            PageHolder holder = new PageHolder();
            holder.position = position;
            holder.root = root;
            holder.findViews();
            return holder;
        }

        private void findViews() {
            image = findView(R.id.iv_image);
            blurMask = findView(R.id.blur_mask);
        }

        private <T extends View> T findView(final int id) {
            return root == null ? null : (T) root.findViewById(id);
        }
    }
}
