/*
 * A debug screen whose buttons change stored test flags, switch the A/B test user and the
 * astrology data server, force a crash, open the rating flow, and show reward ads or reward
 * dialogs. Every button reports to this activity's single onClick, which dispatches on the view id
 * to one private action. The flag toggles share one pattern: read the stored boolean from the
 * "sp_face_user" store, write back its negation asynchronously, and show a toast naming the new
 * state. The ad actions rely on the showAd hook and the placement inherited from BaseAdActivity.
 */
package com.dorridex.me.activity.test;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorridex.me.activity.BaseAdActivity;
import com.dorridex.me.activity.praise.PraiseActivity;
import com.dorridex.me.ad.request.AdRequester;
import com.dorridex.me.ad.request.VideoAdLogCallback;
import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.abtest.TestCenter;
import com.dorridex.me.entity.ServerConfig;
import com.dorridex.me.ui.dialog.reward.RewardAdDialog;
import com.dorridex.me.utils.callback.ResultCallback;

import future.me.old.baby.astrology.R;

/**
 * 测试界面
 */

public class TestActivity extends BaseAdActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set first, because findViewById inside setupListeners only finds
        // views once activity_test has been inflated.
        setupListeners();
    }

    /**
     * Registers this activity as the click listener on every test button, so all clicks go through
     * the one switch in onClick.
     */
    private void setupListeners() {
        findViewById(R.id.tv_switch_ab_test).setOnClickListener(this);
        findViewById(R.id.tv_scan_switch).setOnClickListener(this);
        findViewById(R.id.tv_set_test_channel).setOnClickListener(this);
        findViewById(R.id.tv_test_server).setOnClickListener(this);
        findViewById(R.id.tv_test_premium_feature).setOnClickListener(this);
        findViewById(R.id.tv_test_crash).setOnClickListener(this);
        findViewById(R.id.btn_test_praise).setOnClickListener(this);
        findViewById(R.id.btn_test_reward).setOnClickListener(this);
        findViewById(R.id.btn_test_reward_style1).setOnClickListener(this);
        findViewById(R.id.btn_test_reward_style2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case below matches one id registered in setupListeners; an id with no case falls
        // out of the switch and does nothing.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_switch_ab_test:
                // 快速切换用户
                switchTestUser();
                break;
            case R.id.tv_scan_switch:
                // 切换相面是否走本地接口
                toggleLocalScanApi();
                break;
            case R.id.tv_test_server:
                // 切换星座数据对应的后台服务器【正式服、测试服】
                toggleServerEnv();
                break;
            case R.id.tv_test_premium_feature:
                toggleAllFeatures();
                break;
            case R.id.tv_test_crash:
                // Nothing here catches this exception, so it leaves the click handler on the main
                // thread and the app crashes on purpose.
                throw new IllegalStateException("test crash");
            case R.id.btn_test_praise:
                startPraise();
                break;
            case R.id.btn_test_reward:
                showRewardAd();
                break;
            case R.id.btn_test_reward_style1:
                setAdPopConfig("1");
                break;
            case R.id.btn_test_reward_style2:
                setAdPopConfig("2");
                break;
        }

    }

    /**
     * The placement value this activity reports through the BaseAdActivity hook.
     */
    @Override
    public String getAdPlacement() {
        return "2";
    }

    /**
     * Stores the chosen style under "ad_pop_config" in the "sp_ab_cache" store and then shows a
     * RewardAdDialog at once. Any style other than "1" is stored as "2": setAdPopConfig("1")
     * stores "1", and setAdPopConfig("3") would store "2". The write is asynchronous, so it may
     * not be finished when the dialog opens.
     */
    private void setAdPopConfig(String style) {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_ab_cache");
        if ("1".equals(style)) {
            sp.putStringAsync("ad_pop_config", "1");
        } else {
            sp.putStringAsync("ad_pop_config", "2");
        }
        FragmentManager fm = getSupportFragmentManager();
        // The class's simple name is the tag the dialog is shown under in the fragment manager.
        String fmTag = RewardAdDialog.class.getSimpleName();

        RewardAdDialog.newInstance(6, "6", "2").show(fm, fmTag);
    }

    /**
     * 设置所有功能都能用
     */
    private void toggleAllFeatures() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_face_user");
        // When the key has never been written, the default is false, so the first tap turns the
        // paid features on.
        boolean setAllFeatures = sp.getBooleanOrDefault("sp_key_set_all_feature", false);
        if (setAllFeatures) {
            // Writes the negation of what was read, so every tap flips the flag. The write is
            // asynchronous, and the toast shows before it completes.
            sp.putBooleanAsync("sp_key_set_all_feature", false);
            Toast.makeText(this, "恢复正常付费状态", Toast.LENGTH_SHORT).show();
        } else {
            sp.putBooleanAsync("sp_key_set_all_feature", true);
            Toast.makeText(this, "已打开付费功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the user type first and then reads it back, so the toast names the user the center
     * now holds.
     */
    public void switchTestUser() {
        TestCenter.getInstance().changeUserType();
        Toast.makeText(this, "已切换至" + TestCenter.getInstance().getUser(), Toast.LENGTH_SHORT).show();
    }

    private void toggleLocalScanApi() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_face_user");
        // Uses the same read-and-negate pattern as toggleAllFeatures, on its own key in the same
        // "sp_face_user" store.
        boolean enable = sp.getBooleanOrDefault("key_use_local_scan_api", false);
        if (enable) {
            sp.putBooleanAsync("key_use_local_scan_api", false);
            Toast.makeText(this, "已关闭", Toast.LENGTH_SHORT).show();
        } else {
            sp.putBooleanAsync("key_use_local_scan_api", true);
            Toast.makeText(this, "已开启", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleServerEnv() {
        // The returned boolean is the new state; as the two toast texts show, true means the
        // production server and false means the test server.
        boolean online = ServerConfig.toggleServerType();
        if (online) {
            Toast.makeText(TestActivity.this, "星座数据后台切换到正式服", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(TestActivity.this, "星座数据后台切换到测试服", Toast.LENGTH_SHORT).show();
        }
    }

    private void startPraise() {
        PraiseActivity.rateApp(this, 2, 3);
    }

    /**
     * Calls the inherited showAd with an empty result callback and a logging ad callback. Each
     * override in the logging callback writes a debug line and then calls super, so the base
     * VideoAdLogCallback handling still runs. The two trailing string arguments are fixed values
     * passed straight through.
     */
    private void showRewardAd() {
        showAd(new ResultCallback<Void>() {
            @Override
            public void accept(Void v) {
            }
        }, new VideoAdLogCallback() {
            @Override
            public long getFinishedAt() {
                Log.d("TestActivity", "getLastVideoFinished: ");
                return super.getFinishedAt();
            }

            @Override
            public void onAdLoaded(AdRequester requester) {
                Log.d("TestActivity", "onAdClosed: ");
                super.onAdLoaded(requester);
            }

            @Override
            public void onAdShown(AdRequester requester) {
                Log.d("TestActivity", "onAdShown: ");
                super.onAdShown(requester);
            }

            @Override
            public void onAdFailed(AdRequester requester) {
                Log.d("TestActivity", "onAdFailed: ");
                super.onAdFailed(requester);
            }

            @Override
            public void onAdPrepared(AdRequester requester) {
                Log.d("TestActivity", "onAdLoaded: ");
                super.onAdPrepared(requester);
            }

            @Override
            public void onAdClicked(AdRequester requester) {
                Log.d("TestActivity", "onAdClicked: ");
                super.onAdClicked(requester);
            }
        }, "1", "3");
    }
}
