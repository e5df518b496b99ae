/*
 * Card with no data of its own, shown with the fixed view type 35.
 */
package com.dorridex.me.entity.model.horoscope;

public class ModuleCard extends BaseCard {

    @Override
    public int getViewType() {
        return 35;
    }
}
