/*
 * Pages the palm report between a general and a professional fragment, both built from the same
 * report bean. getCount is fixed at 2. reversed puts the general page last instead of first, and
 * getItemId ties each page's id to its kind rather than its position.
 */
package com.dorridex.me.activity.palmistry.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorridex.me.activity.palmistry.report.birthday.PalmistryGeneralFragment;
import com.dorridex.me.activity.palmistry.report.birthday.PalmistryProfessionalFragment;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;

public class PalmistryReportPagerAdapter extends FragmentPagerAdapter {
    private PalmistryReportBean reportBean;
    private boolean reversed;

    public PalmistryReportPagerAdapter(FragmentManager fm, PalmistryReportBean
            reportBean, boolean reversed) {
        super(fm);
        this.reportBean = reportBean;
        this.reversed = reversed;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // With 2 pages and reversed false, position 0 is general and 1 is professional. With
        // reversed true, position 1 is general and 0 is professional.
        if ((reversed && position == getCount() + 0 - 1)
                || (!reversed && position == 0)) {
            fragment = PalmistryGeneralFragment.newInstance(reportBean);
        } else {
            fragment = PalmistryProfessionalFragment.newInstance(reportBean);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // General always gets id 0 and professional id 1; for example, reversed position 1 gives 2
        // - 1 - 1 = 0. FragmentPagerAdapter tags its fragments by this id.
        return reversed ? (getCount() - position - 1) : position;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
