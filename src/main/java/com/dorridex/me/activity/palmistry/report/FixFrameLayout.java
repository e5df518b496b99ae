/*
 * Sizes a report layout in code once it is inflated. After inflation it finds the scroll
 * container, head, tab container, pager and a WrapNestedScrollView by id. A posted runnable then
 * makes the pager fill the screen height below the tabs and makes the scroll container one screen
 * plus the head tall. It ends by giving the scroll view the tab container's Y as its hint height,
 * so nested scrolling moves the page first until the tabs reach the top.
 */
package com.dorridex.me.activity.palmistry.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import future.me.old.baby.astrology.R;

public class FixFrameLayout extends FrameLayout {
    private View scrollContainer;
    private View headView;
    private View tabContainer;
    private View pagerView;

    public FixFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FixFrameLayout(@NonNull Context context, @Nullable
    AttributeSet attrs) {
        super(context, attrs);
    }

    public FixFrameLayout(@NonNull Context context, @Nullable
    AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollContainer = findViewById(R.id.ll_scroll_container);
        headView = findViewById(R.id.head_view);
        tabContainer = findViewById(R.id.ll_tab_container);
        pagerView = findViewById(R.id.vp_main);
        // All five ids must be present in this layout, because the runnable casts and dereferences
        // the views without checks.
        final WrapNestedScrollView scrollView = (WrapNestedScrollView) findViewById
                (R.id.nest_scroll_view);
        // Posting defers the sizing to a later turn of the UI thread's queue, after inflation has
        // finished. getY is read at that time.
        post(new Runnable() {
            @Override
            public void run() {
                // Uses the full display height in pixels, not this view's measured height.
                int screenHeight = getContext().getResources()
                        .getDisplayMetrics().heightPixels;

                MarginLayoutParams tabLayoutParam =
                        (MarginLayoutParams) tabContainer
                        .getLayoutParams();
                MarginLayoutParams headLayoutParams =
                        (MarginLayoutParams) headView
                        .getLayoutParams();
                MarginLayoutParams pagerLayoutParams =
                        (MarginLayoutParams) pagerView
                        .getLayoutParams();
                // Heights must be fixed pixel values; MATCH_PARENT or WRAP_CONTENT are negative
                // constants and would skew this. Example: screen 1920 and tab 120, with no
                // margins, gives a pager of 1800.
                pagerLayoutParams.height = screenHeight - tabLayoutParam
                        .height
                        - tabLayoutParam.topMargin - tabLayoutParam
                        .bottomMargin - pagerLayoutParams
                        .topMargin - pagerLayoutParams
                        .bottomMargin;
                pagerView.setLayoutParams(pagerLayoutParams);

                ViewGroup.LayoutParams containerLayoutParams =
                        scrollContainer
                        .getLayoutParams();
                // One screen plus the head's full height, so scrolling by the head height leaves
                // the tabs and pager on screen. With the numbers above and a head of 600:
                // 1920 + 600 = 2520.
                containerLayoutParams.height = screenHeight +
                        headLayoutParams.height + headLayoutParams
                        .topMargin
                        + headLayoutParams.bottomMargin;
                scrollContainer.setLayoutParams(containerLayoutParams);

                // Example: a head of 600 above the tabs puts them at Y 600, so the scroll view
                // takes downward scrolls until its offset reaches 600.
                scrollView.setHintHeight((int) tabContainer.getY());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
