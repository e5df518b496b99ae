package com.dorridex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import future.me.old.baby.astrology.R;

/**
 * Bottom tab bar of the main screen. Positions are the page ids: 0 astrology, 1 home, 2 settings.
 * A tap only reports the position; the highlight moves when the host calls setSelectTab, so a tap
 * that opens another screen instead leaves the bar as it was.
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_astrology, R.id.tab_home, R.id.tab_setting};

    // Nothing is selected at first, so the first setSelectTab always takes effect, 0 included.
    private int selectTab = -1;
    private OnTabSelectListener listener;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_main_tab_layout, this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectTab() {
        return selectTab;
    }

    public void setSelectTab(int position) {
        selectTab = position;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId() && listener != null) {
                listener.onTabSelect(i);
            }
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
