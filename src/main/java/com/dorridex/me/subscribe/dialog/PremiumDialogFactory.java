/*
 * Picks the premium dialog variant by page type: type 4 gets BasicPremiumDialog and every other
 * type gets FullScreenPremiumDialog.
 */
package com.dorridex.me.subscribe.dialog;

import com.dorridex.me.premium.page.PremiumPage;
import com.dorridex.me.subscribe.presenter.RewardDialogListener;

public final class PremiumDialogFactory {
    public static BasePremiumDialog create(RewardDialogListener presenter, PremiumPage config) {
        if (config.getPageType() == 4) {
            return new BasicPremiumDialog(presenter, config);
        }
        return new FullScreenPremiumDialog(presenter, config);
    }
}
