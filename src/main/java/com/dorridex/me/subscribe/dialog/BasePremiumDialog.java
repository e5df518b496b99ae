/*
 * Shared content for premium dialogs hosted by a DialogFragment, which forwards lifecycle calls
 * and asks the subclass to style the window. onCreateView inflates the dialog layout, fills a
 * vertical list from the page's items, and then records exposure and impression. A buy click and a
 * dismiss forward to the page's onPageShown and onPageHidden hooks.
 */
package com.dorridex.me.subscribe.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.entity.FaceUserPrefs;
import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.subscribe.adapter.RewardItemAdapter;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;

import future.me.old.baby.astrology.R;

public abstract class BasePremiumDialog {
    protected PremiumPage config;
    protected RewardDialogListener presenter;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected RewardItemAdapter adapter;

    public BasePremiumDialog(RewardDialogListener presenter, PremiumPage config) {
        this.presenter = presenter;
        this.config = config;
        // The adapter exists from construction, but its items are set in onCreateView, so each new
        // view reloads them from the page.
        adapter = new RewardItemAdapter(config);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_premium, container, false);
        recyclerView = view.findViewById(R.id.rv_content);
        layoutManager = new LinearLayoutManager(config.getActivity());
        adapter.setItems(config.createItems());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        config.trackExposure();
        trackImpression();
        return view;
    }

    /**
     * Page type 4 sends no impression. Other types send the type, the A/B config value, and "2"
     * for past premium users or "1" otherwise. Types 2, 3, 5 and 6 also add their guide time: type
     * 3 adds getGuideTime(3), while type 1 adds nothing.
     */
    protected void trackImpression() {
        int pageType = config.getPageType();
        if (pageType != 4) {
            StatisticsReporter.StatisticsBuilder builder = StatisticsReporter.getInstance().createBuilder("f000_subscribe_impression").setExtra1(String.valueOf(pageType)).setExtra4(AbTestConfig.getInstance().getConfigValue()).setExtra2(PayManager.getInstance().isPastPremiumUser() ? "2" : "1");
            if (pageType == 2 || pageType == 3
                    || pageType == 5
                    || pageType == 6) {
                builder.setExtra3(String.valueOf(FaceUserPrefs.getInstance().getGuideTime(pageType)));
            }
            builder.upload();
        }
    }

    public void onResume() {

    }

    public void onBuyClick() {
        config.onPageShown();
    }

    public void onDismiss() {
        config.onPageHidden();
    }

    public abstract void applyWindowStyle(DialogFragment dialog);
}
