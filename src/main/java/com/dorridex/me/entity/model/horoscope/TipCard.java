/*
 * Card with no data whose view type is fixed at 61, ignoring its category.
 */
package com.dorridex.me.entity.model.horoscope;

public class TipCard extends BaseCard{

    @Override
    public int getViewType() {
        return 61;
    }
}
