/*
 * Shows a fixed list of five feature cards and turns a tap into a camera launch through
 * PhotographLauncher with a numeric scan type. onCreateView inflates the layout, creates the
 * adapter, fills it and attaches the click listener, in that order, because the listener reads
 * items from the adapter. A tap reports statistics and may prepare a video ad. For the beauty card
 * it first tries to show an interstitial. pendingType and interstitialShown carry the chosen type
 * across the ad callbacks and onResume, so the launch happens once the ad loads or once the user
 * comes back from clicking it.
 */
package com.dorridex.me.activity.face;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.commerce.util.LogUtils;
import com.dorridex.me.activity.BaseFragment;
import com.dorridex.me.activity.face.scan.take_photo.PhotographLauncher;
import com.dorridex.me.ad.InterstitialAdManager;
import com.dorridex.me.ad.InterstitialAdRegistry;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.LoadParams;
import com.dorridex.me.common.ItemClickHelper;
import com.dorridex.me.engine.face.AbTestConfig;
import com.dorridex.me.engine.face.StatisticsReporter;
import com.dorridex.me.engine.guide.report.EventReporter;
import com.dorridex.me.entity.model.horoscope.BaseCard;
import com.dorridex.me.entity.model.horoscope.FeatureItem;

import future.me.old.baby.astrology.R;

import java.util.ArrayList;
import java.util.List;

public class FaceHomeFragment extends BaseFragment {
    private final static String TAG = "a";
    private RecyclerView recyclerView;
    private FaceHomeAdapter adapter;
    /**
     * Scan type of the last tapped card, kept so the ad callbacks and onResume can launch the
     * camera with it after the tap handler has returned.
     */
    private int pendingType;
    /**
     * Set when the interstitial is clicked. onResume then does the launch that onAdLoaded
     * skipped.
     */
    private boolean interstitialShown;

    private ItemClickHelper.OnItemClickListener itemClickListener = new ItemClickHelper.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            BaseCard card = adapter.getItems().get(position);
            if (!(card instanceof FeatureItem)) return;
            FeatureItem item = (FeatureItem) card;

            PhotographLauncher launcher = PhotographLauncher.getInstance();
            int type = 0;
            String typeStr = null;

            // Maps the card's banner drawable to a statistics entrance string and a scan type. For
            // example, the exotic banner gives entrance "4", type 105 and a video-ad event tagged
            // "3". A banner matching no case leaves typeStr null and type 0, so no statistics are
            // sent and the launcher still gets type 0.
            switch (item.getBannerRes()) {
                case R.drawable.face_banner_old:
                    typeStr = "1";
                    type = 101;
                    reportEvent(typeStr);
                    break;
                case R.drawable.face_banner_palm:
                    typeStr = "6";
                    type = 106;
                    reportEvent(typeStr);
                    break;
                case R.drawable.face_banner_exotic:
                    typeStr = "4";
                    type = 105;
                    reportEvent("3");
                    break;
                case R.drawable.face_banner_baby:
                    typeStr = "2";
                    type = 102;
                    reportEvent("2");
                    break;
                case R.drawable.face_banner_beauty:
                    typeStr = "3";
                    type = 104;
                    break;
            }
            if (typeStr != null) {
                StatisticsReporter.getInstance().createBuilder("c000_home_feature")
                    .setEntrance(typeStr)
                    .setTab(AbTestConfig.getInstance().getConfigValue())
                    .commit();
            }
            pendingType = type;
            // Only the beauty card (entrance "3") tries the interstitial. If showAd returns false,
            // the camera launches at once; otherwise the launch is left to the ad listener or to
            // onResume.
            if (!isBeautyType(typeStr) || !showInterstitialAd()) {
                launcher.launch(view.getContext(), type);
            }
        }
    };

    /**
     * Runs only under AbTestConfig's first config. The video-ad event is reported only when prepare
     * returns true, tagged with the same type string.
     */
    private void reportEvent(String type) {
        if (AbTestConfig.getInstance().isConfigOne()) {
            if (InterstitialAdRegistry.getSharedFetcher().prepare(new LoadParams().setTag(type).setTrackRequest(true))) {
                EventReporter.reportVideoAdRequest(type);
            }
        }
    }

    private boolean isBeautyType(String type) {
        return "3".equals(type);
    }


    /**
     * Returns showAd's result for ad tag "3". When it is true, the tap handler skips its own
     * launch and relies on this listener.
     */
    private boolean showInterstitialAd() {
        LogUtils.d(TAG, "showInterstitialAd: ");
        return InterstitialAdManager.getInstance().showAd("3", new AdRequester.AdRequesterListener() {
            @Override
            public void onAdClicked(AdRequester request) {
                super.onAdClicked(request);
                interstitialShown = true;
            }

            @Override
            public void onAdLoaded(AdRequester request) {
                super.onAdLoaded(request);
                if (!interstitialShown) {
                    PhotographLauncher.getInstance().launch(getContext(), pendingType);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before launching keeps a later resume from starting the camera a
        // second time for the same tap.
        if (interstitialShown) {
            interstitialShown = false;
            PhotographLauncher.getInstance().launch(getContext(), pendingType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The adapter must exist before setItems and before ItemClickHelper is built, which is why
        // findViews and initRecyclerView run first.
        View view = inflater.inflate(R.layout.fragment_tab_home, container, false);
        findViews(view);
        initRecyclerView();
        adapter.setItems(buildHomeItems());
        new ItemClickHelper(recyclerView, adapter).setOnItemClickListener(itemClickListener);
        return view;
    }

    private void findViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_face_home_ab);
    }

    private void initRecyclerView() {
        adapter = new FaceHomeAdapter();
        recyclerView.setAdapter(adapter);
        // With no item animator, item changes are applied without animation.
        recyclerView.setItemAnimator(null);
    }

    private List<BaseCard> buildHomeItems() {
        // Card order here is the on-screen order. Each card's third argument is the banner
        // drawable the click switch keys on, so a new card needs a matching case there to get a
        // scan type other than 0.
        List<BaseCard> list = new ArrayList<>();
        list.add(new FeatureItem(R.string.future_old_me, R.string.future_old_detail, R.drawable.face_banner_old));
        list.add(new FeatureItem(R.string.future_palm_scan, R.string.future_palm_scan_detail, R.drawable.face_banner_palm));
        list.add(new FeatureItem(R.string.future_exotic_blend, R.string.future_exotic_detail, R.drawable.face_banner_exotic));
        list.add(new FeatureItem(R.string.future_our_baby, R.string.future_baby_detail, R.drawable.face_banner_baby));
        list.add(new FeatureItem(R.string.future_beauty_score, R.string.home_card_beauty, R.drawable.face_banner_beauty));
        return list;
    }
}
