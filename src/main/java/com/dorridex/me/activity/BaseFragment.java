/*
 * Base fragment that applies the app language on attach and measures how long the page stays
 * shown. The start time is stamped when the fragment resumes or is unhidden. The elapsed whole
 * seconds are reported under getPageName() when it pauses or is hidden. Hidden fragments are
 * skipped in resume and pause, so a hidden page is not timed twice. setUserVisibleHint stores a
 * flag readable through isUserVisible and forwards to onVisible or onInvisible; those hooks,
 * onPageResume and getPageName do nothing by default.
 */
package com.dorridex.me.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dorridex.me.engine.face.LanguageManager;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.utils.Logger;

public class BaseFragment extends Fragment {
    protected Context mContext;
    protected long mVisibleStartTime;
    private boolean mUserVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        LanguageManager.applyAppLanguage(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        mUserVisible = isUserVisible;
        if (mUserVisible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    public boolean isUserVisible() {
        return mUserVisible;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (isHidden) {
            // Whole seconds, truncated; 2 900 ms gives 2, and anything under 1 000 ms gives 0,
            // which reportStatistic drops.
            int nowTime = (int) ((System.currentTimeMillis() - mVisibleStartTime) / 1000);
            reportStatistic(getPageName(), nowTime);
        } else {
            mVisibleStartTime = System.currentTimeMillis();
            onPageResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            mVisibleStartTime = System.currentTimeMillis();
            onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            int nowTime = (int) ((System.currentTimeMillis() - mVisibleStartTime) / 1000);
            reportStatistic(getPageName(), nowTime);
        }
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    protected void onPageResume() {

    }

    protected String getPageName() {
        return "";
    }

    protected void reportStatistic(String pageName, int nowTime) {
        // An empty page name, which is the default, and a duration under one second both suppress
        // the report, so subclasses must override getPageName to send anything.
        if (TextUtils.isEmpty(pageName) || nowTime < 1) {
            return;
        }

        Logger.logInfo("test_statistic", "展示统计：" + pageName);
        // The builder takes getPageName() again rather than the pageName argument.
        StatisticsReporter.getInstance().createBuilder(getPageName()).setDuration(String.valueOf(nowTime)).send();
    }
}
