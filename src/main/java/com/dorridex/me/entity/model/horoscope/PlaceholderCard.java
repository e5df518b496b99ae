/*
 * Card with no data whose view type is fixed at 504, whatever its category.
 */
package com.dorridex.me.entity.model.horoscope;

public class PlaceholderCard extends BaseCard {

    @Override
    public int getViewType() {
        return 504;
    }
}
