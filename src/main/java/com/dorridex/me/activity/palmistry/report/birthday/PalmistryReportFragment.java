/*
 * Hosts a palm report screen: a header with the name, gender images and birthday, above a two-tab
 * ViewPager whose pages come from PalmistryReportPagerAdapter. initViews finds the views, then
 * initViewModel builds the pager from the "report" argument and binds the header. Only after that
 * does initTabs label the tabs, because it reads the adapter. The activity-scoped
 * PalmistryViewModel can later replace the report, which rebinds only the header. A scroll
 * listener compares the scroll position with the tab bar's top to switch the bar's divider and
 * background.
 */
package com.dorridex.me.activity.palmistry.report.birthday;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.me.FutureApp;
import com.dorridex.me.activity.face.scan.report.fragment.BaseReportFragment;
import com.dorridex.me.activity.palmistry.report.PalmistryReportPagerAdapter;
import com.dorridex.me.activity.palmistry.report.WrapNestedScrollView;
import com.dorridex.me.engine.viewmodel.PalmistryViewModel;
import com.dorridex.me.entity.model.face.ScanContent;
import com.dorridex.me.entity.model.palmistry.PalmistryInfoCard;
import com.dorridex.me.entity.model.palmistry.PalmistryReportBean;
import com.dorridex.me.utils.ScrollToggler;
import com.dorridex.me.utils.StringUtils;
import com.google.gson.Gson;

import future.me.old.baby.astrology.R;

public class PalmistryReportFragment extends BaseReportFragment {

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private PalmistryReportPagerAdapter pagerAdapter;

    private ImageView genderIcon;
    private TextView nameText;
    private ImageView genderImage;
    private TextView birthdayText;

    private WrapNestedScrollView scrollView;

    private View tabContainer;

    private View dividerLine;

    private View bottomButtons;

    /**
     * Set only by the ViewModel observer, so onSaveInstanceState writes "cache" only after the
     * observer has delivered a report.
     */
    private PalmistryReportBean reportBean;

    /**
     * Taken from FutureApp.isRtlLayout(); when true, the pager opens on page 1, and the value is
     * also passed to the pager adapter.
     */
    private boolean isMember;

    //the list view scrolling state
    //1: scrolled above the tab container
    //2: scrolled to or past the tab container
    private int scrollState = 1;

    /**
     * The report travels in the arguments as a Parcelable under "report", which the framework
     * keeps across recreation.
     */
    public static PalmistryReportFragment newInstance(PalmistryReportBean report){
        PalmistryReportFragment fragment = new PalmistryReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("report", report);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(reportBean != null){
            outState.putString("cache", new Gson().toJson(reportBean));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_palmistry_report;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMember = FutureApp.isRtlLayout();
    }

    @Override
    protected void initViews() {
        scrollView = rootView.findViewById(R.id.nest_scroll_view);
        tabLayout = rootView.findViewById(R.id.tab_report);
        viewPager = rootView.findViewById(R.id.vp_main);
        tabContainer = rootView.findViewById(R.id.ll_tab_container);
        genderIcon = rootView.findViewById(R.id.iv_gender);
        nameText = rootView.findViewById(R.id.tv_name);
        genderImage = rootView.findViewById(R.id.iv_gender_icon);
        birthdayText = rootView.findViewById(R.id.tv_birthday);
        dividerLine = rootView.findViewById(R.id.view_line);
        bottomButtons = rootView.findViewById(R.id.bottom_buttons);

        // initViewModel must run first because it creates pagerAdapter, which initTabs reads.
        initViewModel();
        initTabs();

        ScrollToggler.attach(scrollView, bottomButtons, 1);
        scrollView.addScrollListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getY() is the container's top within its parent; with the container at 600 px,
                // scrollY 599 gives state 1 and 600 gives state 2.
                if(scrollY < tabContainer.getY()){
                    scrollState = 1;
                }else{
                    scrollState = 2;
                }
                updateTabBar(scrollState);
            }
        });
    }

    /**
     * Views are only written when the divider's visibility differs from the target, so repeated
     * scroll events in the same state change nothing. State 1 shows the divider over a transparent
     * bar; state 2 hides it and paints the bar #23202A.
     */
    private void updateTabBar(int state){
        if(state == 1){
            if(dividerLine.getVisibility() != View.VISIBLE){
                dividerLine.setVisibility(View.VISIBLE);
                tabContainer.setBackground(null);
            }
        }else{
            if(dividerLine.getVisibility() != View.INVISIBLE){
                dividerLine.setVisibility(View.INVISIBLE);
                tabContainer.setBackgroundColor(Color.parseColor("#23202A"));
            }
        }
    }

    private void initTabs(){
        // Creates the tabs from the pager's pages; the loop below styles the first two and skips
        // any index without a tab.
        tabLayout.setupWithViewPager(viewPager);
        for(int i = 0;i < 2;i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null){
                tab.setCustomView(R.layout.layout_tab_report_item);

                // The root of the custom layout must be a TextView for this cast to work.
                TextView title = (TextView) tab.getCustomView();
                // The label follows the adapter's item id rather than the tab position, so a page
                // with id 0 is labelled general wherever it sits.
                if(pagerAdapter.getItemId(i) == 0){
                    title.setText(StringUtils.getString(R.string.palm_scanner_general).toUpperCase());
                }else{
                    title.setText(StringUtils.getString(R.string.palm_scanner_professional).toUpperCase());
                }
                // Only the selected tab is made white here; the others keep the layout's colour
                // until the listener below changes them.
                if(tab.isSelected()){
                    title.setTextColor(Color.WHITE);
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                text.setTextColor(Color.WHITE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                text.setTextColor(Color.parseColor("#989898"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViewModel(){
        assert getActivity() != null;
        ViewModelProviders.of(getActivity()).get(PalmistryViewModel.class)
                .getReport().observe(PalmistryReportFragment.this, new Observer<PalmistryReportBean>() {
            @Override
            public void onChanged(PalmistryReportBean reportBean) {
                // A report without scan info is ignored, because the header is built from it.
                if(reportBean == null || reportBean.getScanInfo() == null){
                    return;
                }
                PalmistryReportFragment.this.reportBean = reportBean;
                if(reportBean instanceof PalmistryReportBean) {
                    bindReportInfo(reportBean);
                }
            }
        });
        PalmistryReportBean report = getArguments().getParcelable("report");

        // The pager gets the argument report, not the ViewModel one, so later ViewModel updates
        // leave the pages unchanged.
        pagerAdapter = new PalmistryReportPagerAdapter(getChildFragmentManager(), report, isMember);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(isMember ? 1 : 0);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Fills the header right away from the argument report, before any ViewModel value
        // arrives.
        bindReportInfo(report);

        // The scan info comes from the host activity's "intent_key_scan_info" extra and is handed
        // to entrance together with the root view.
        ScanContent scanInfo = getActivity().getIntent().<ScanContent>getParcelableExtra("intent_key_scan_info");
        entrance.bindReport(null, scanInfo, (ViewGroup) rootView);
    }

    /**
     * A null report or null scan info leaves the header unchanged. Dashes in the birthday become
     * slashes, so "03-05" shows as "03/05".
     */
    private void bindReportInfo(PalmistryReportBean report){
        if(report != null){
            PalmistryInfoCard info = report.getScanInfo();
            if(info != null) {
                genderIcon.setImageResource(info.getBeautyImage());
                nameText.setText(info.getName());
                genderImage.setImageResource(info.getGenderIcon());
                birthdayText.setText(info.getBirthday().replace("-", "/"));
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    @Override
    public void setBackButtonVisible(boolean visible) {}
}
