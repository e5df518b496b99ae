/*
 * Decides when to offer a rating prompt, keeping all of its state in the "sp_app_setting"
 * preferences. Feature hooks call onOperation with an operation key, or markFortuneInteraction and
 * later shouldShowFortuneDialog for the fortune flow. A key is saved as the pending operation only
 * if the rating config is on, the user is a special channel user who has not paid, prompts are not
 * stopped, nothing was shown today and the key has never fired. Once a prompt is shown,
 * recordDialogShown marks the key as used, clears the pending state and stamps today's date, which
 * blocks further triggers that day. stopAllRatingShow turns off onOperation and
 * shouldShowFortuneDialog for good.
 */
package com.dorridex.me.engine.face;

import com.dorridex.me.db.SharedPrefsHelper;
import com.dorridex.me.engine.billing.PayManager;
import com.dorridex.me.engine.buysdk.BuyChannelSdk;
import com.dorridex.me.utils.DateUtils;
import com.dorridex.me.utils.Logger;

public class RateGuide {
    /**
     * Held in memory only, so it resets to 0 on process restart; 0 means no trigger has been set.
     */
    private static int triggerType = 0;//触发弹窗位置

    /**
     * 检查用户是否在今日已经展示过弹窗
     *
     * @return true 代表已经展示，不再弹出弹窗
     */
    private static boolean isDialogShownToday() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        String dialogShowDay = sp.getStringOrDefault("sp_key_rate_show_day", "00000000");
        Logger.logInfo("RateDialog", "检查今日是否已经展示弹窗：" + (dialogShowDay.equals(DateUtils.getTodayDate())));
        // Exact string equality with getTodayDate, so the check turns false again as soon as that
        // method returns a different string; a day that was never saved falls back to "00000000".
        return dialogShowDay.equals(DateUtils.getTodayDate());
    }

    /**
     * 将显示弹窗日期储存输入SP，超过一天后失效
     */
    private static void saveTodayAsShown() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        sp.putStringAsync("sp_key_rate_show_day", DateUtils.getTodayDate());
        Logger.logInfo("RateDialog", "弹窗成功，保存当前日期：" + DateUtils.getTodayDate());
    }

    /**
     * 需要引发弹窗的插桩操作，判断今天是否弹出，当前操作是否弹出
     *
     * @param operationKey 当前操作key，例如"read_fortune_finish"
     */
    private static boolean shouldTrigger(String operationKey) {
        //是否已停止所有弹窗
        if (isAllShowStopped()) return false;
        // Each operation key is its own boolean flag in the same store, set to true by
        // recordDialogShown, so a given key can lead to a prompt at most once.
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        Logger.logInfo("RateDialog", "当前操作：" + operationKey + "是否还没有引发弹窗：" + !sp.getBooleanOrDefault(operationKey, false));
        //1.今日没有展示   2.当前操作还没有引发过弹窗
        return !isDialogShownToday()
                && !sp.getBooleanOrDefault(operationKey, false);
    }

    /**
     * 记录指定操作的弹窗展示情况
     *
     * @param operationKey 操作标识符，用于区分不同的用户操作
     */
    public static void recordDialogShown(String operationKey) {
        // Clearing the pending key and the fortune flag means getNextDialogOperation returns ""
        // and shouldShowFortuneDialog returns false until a new operation qualifies.
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        //该操作已经弹出了弹窗，不再弹出
        sp.putBooleanAsync(operationKey, true);
        //用户已经看过结束弹窗后，清空下一次预定弹窗的数据
        sp.putStringAsync("interaction_for_next_dialog", "");
        sp.putBooleanAsync("fortune_interaction_for_dialog", false);
        Logger.logInfo("RateDialog", "弹窗成功，" + operationKey + ":此操作不再弹出");
        saveTodayAsShown();
    }
    /**
     * 保存用户当前操作，后续若达成条件即刻弹出评分弹窗
     *
     * @param operationKey 触发弹出评分弹窗的操作
     */
    private static void saveNextDialogOperation(String operationKey) {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        sp.putStringAsync("interaction_for_next_dialog",operationKey);
        Logger.logInfo("RateDialog", "保存下一个即将引发弹窗的操作是：" + operationKey);
    }

    /**
     * 获取下一个即将引发弹窗的操作
     * @return  下一个即将引发弹窗的操作
     */
    public static String getNextDialogOperation(){
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        Logger.logInfo("RateDialog", "获取到下一个即将引发弹窗的操作是：" + sp.getStringOrDefault("interaction_for_next_dialog",""));
        return sp.getStringOrDefault("interaction_for_next_dialog","");
    }

    /**
     * 判断用户是否符合用户类型且从未付费
     *
     * @return true 用户符合类型且从未付费
     */
    private static boolean isEligibleUser() {
        Logger.logInfo("RateDialog", "是否符合用户类型且从未付费：" + (BuyChannelSdk.isSpecialUser() && PayManager.getInstance().isFreeUser()));
        return BuyChannelSdk.isSpecialUser() && PayManager.getInstance().isFreeUser();
    }

    //配置项是否打开
    private static boolean isRatingConfigEnabled() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        // Only the stored value 1 enables prompts; any other int that getInt returns disables
        // them.
        int ratingShow = sp.getInt("key_rating_show");
        Logger.logInfo("RateDialog", "配置项设置为打开？" + (ratingShow == 1));
        return ratingShow == 1;
    }

    /**
     * 标记用户已经进行运势插桩操作，方法在运势流程的最后
     */
    public static void markFortuneInteraction() {
        if (!isRatingConfigEnabled()) return;

        // 检查是否为目标语言
        if (!LanguageManager.isEnglish()) {
            Logger.logInfo("RateDialog", "当前不是英语用户，运势操作不会触发评分引导");
            return;
        }

        // 是否符合触发弹窗的用户
        if (!isEligibleUser()) return;

        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        // The fortune flow uses its own flag instead of the pending-operation string. The flag is
        // set only while neither it nor the "read_fortune_finish" used-flag is set, so after a
        // fortune prompt has been recorded it is never set again.
        boolean hasInteractedWithFortune = sp.getBoolean("fortune_interaction_for_dialog");
        boolean alreadyShownForFortune = sp.getBoolean("read_fortune_finish");

        if (!hasInteractedWithFortune && !alreadyShownForFortune) {
            Logger.logInfo("RateDialog", "操作符合运势引发弹窗要求");
            sp.putBooleanAsync("fortune_interaction_for_dialog",true);
        } else {
            Logger.logInfo("RateDialog", "操作：read_fortune_finish 是否已经引发过弹窗：" + sp.getBoolean("read_fortune_finish"));
        }
    }


    /**
     * 检查运势相关操作状态
     * @return true-需要显示弹窗，false-不满足显示条件
     */
    public static boolean shouldShowFortuneDialog() {
        if (!isRatingConfigEnabled()) return false;

        // 是否符合触发弹窗用户
        if (!isEligibleUser()) return false;

        //是否已停止所有弹窗
        if (isAllShowStopped()) return false;

        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        Logger.logInfo("RateDialog", "判断运势操作是否符合引发弹窗的条件：" + sp.getBoolean("fortune_interaction_for_dialog"));
        // There is no direct "read_fortune_finish" check here; markFortuneInteraction covers it by
        // no longer setting the flag once that key is used.
        return !isDialogShownToday()  //今天没有展示过
                && sp.getBoolean("fortune_interaction_for_dialog");
    }

    /**
     * 用户操作触发
     *
     * @param operationKey 触发弹出评分弹窗的操作
     */
    public static void onOperation(String operationKey) {
        if (!isRatingConfigEnabled()) return;
        //不是符合触发弹窗的用户
        if (!isEligibleUser()) return;
        // The key is only saved here, not shown; a caller reads it later via
        // getNextDialogOperation. Saving does not stamp today, so a second qualifying operation on
        // the same day overwrites the earlier pending key.
        if (shouldTrigger(operationKey)) {
            saveNextDialogOperation(operationKey);
        }
    }

    //停止展示评分引导
    public static void stopAllRatingShow() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        Logger.logInfo("RateDialog", "评分引导不再展示");
        // Nothing in this class sets "stop_all_show" back to false, so this is permanent for
        // onOperation and shouldShowFortuneDialog.
        sp.putBooleanAsync("stop_all_show", true);
    }

    public static boolean isAllShowStopped() {
        SharedPrefsHelper sp = SharedPrefsHelper.of("sp_app_setting");
        Logger.logInfo("RateDialog", "评分引导已经展示且用户操作使评分引导 不需再展示：" + sp.getBoolean("stop_all_show"));
        return sp.getBoolean("stop_all_show");
    }

    /**
     * 返回当前引起弹窗位置   1：exit_beauty_report   2：read_fortune_finish   3：exit_aging_shutter_report
     * 4：exit_baby_predictor_report   5：exit_exotic_face_report   6：scan_palm
     *
     * @return 引起弹窗位置
     */
    public static int getTriggerType() {
        return triggerType;
    }

    /**
     * 根据操作记录触发弹窗位置，未知操作不改变当前值
     *
     * @param nextDialogOperation 触发弹窗的操作
     */
    public static void setTriggerType(String nextDialogOperation) {
        // Unknown keys, including the "" returned when nothing is pending, leave triggerType
        // unchanged; a null argument throws NullPointerException, because a String switch calls
        // hashCode.
        switch (nextDialogOperation) {
            case "exit_beauty_report":
                triggerType = 1;
                break;
            case "read_fortune_finish":
                triggerType = 2;
                break;
            case "exit_aging_shutter_report":
                triggerType = 3;
                break;
            case "exit_baby_predictor_report":
                triggerType = 4;
                break;
            case "exit_exotic_face_report":
                triggerType = 5;
                break;
            case "scan_palm":
                triggerType = 6;
                break;
        }
    }
}
