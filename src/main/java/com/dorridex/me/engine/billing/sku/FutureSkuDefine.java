/*
 * Holds the billing SKU ids with scene, period and region constants, and builds three SKU lists by
 * reflection when the class is initialized. The static block scans this class's own fields and
 * keeps those carrying @SkuInfo. It reads each field's string value into NEWEST_SKU_LIST and sorts
 * it into NEWEST_BUY_SKU_LIST or NEWEST_SUB_SKU_LIST by asking SkuPriceManager.isBuySku. Because
 * of that call, initializing this class also creates the SkuPriceManager singleton and loads its
 * bundled price table.
 */
package com.dorridex.me.engine.billing.sku;

import android.support.annotation.Keep;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class FutureSkuDefine {

    public static final int SCENE_INVALID = -1;
    public static final int SCENE_START = 0;
    public static final int SCENE_OUR_BABY = 1;
    public static final int SCENE_ASTROLOGY = 2;
    public static final int SCENE_OLD_ME = 3;

    public static final String TW = "TW";
    public static final String US = "US";

    static final int AGE = 0;
    static final int COMPARE = 0;
    static final int DUEL = 0;
    static final int LOVE_CP = 0;
    static final int TAB = 0;
    static final int SCANNER = 0;
    static final int BABY = 0;
    static final int FUTURE = 0;
    static final int PALM = 0;
    static final int TODAY = 0;
    static final int START = 0;
    static final int ETHNICITY = 0;
    static final int FUTURE_TELLER = 0;
    static final int PREMIUM_ALL = 0;
    static final int NO_AD = 0;
    @SkuInfo(entry = {BABY, AGE}, skuType = FutureSkuDefine.MONTH)
    static final String ALL_PREMIUM_MONTH_SKU = "53_all_month";
    @SkuInfo(entry = PREMIUM_ALL, skuType = FutureSkuDefine.YEAR)
    static final String ALL_PREMIUM_YEAR_SKU = "48_all_year";
    @SkuInfo(entry = PREMIUM_ALL)
    static final String COMPETE_MONTH = "34_compete";
    @SkuInfo(entry = DUEL)
    static final String BEAUTY_DUEL_MONTH = "53_duel_month";
    @SkuInfo(entry = ETHNICITY)
    static final String ETHNICITY_MONTH = "53_ethnic_month";
    @SkuInfo(entry = FUTURE_TELLER)
    static final String FUTURE_TELLER_MONTH = "53_future_month";
    @SkuInfo(entry = SCANNER)
    static final String SCANNER_MONTH = "34_scanner";
    @SkuInfo(entry = BABY)
    static final String GB_BABY_MONTH = "53_baby_month";
    @SkuInfo(entry = AGE)
    static final String AGING_SHUTTER_MONTH = "53_age_month";
    @SkuInfo(entry = LOVE_CP)
    static final String LOVE_COMP_MONTH = "34_love";
    static final int SCANNER_RETRY = 0;
    static final int TELLER_RETRY = 0;
    static final int BABY_RETRY = 0;
    static final int ETHNICITY_RETRY = 0;
    static final int START_RETRY = 0;
    @SkuInfo(entry = NO_AD)
    static final String NO_ADS = "53_noads_month";
    @SkuInfo(entry = BABY, skuType = FutureSkuDefine.YEAR)
    static final String HOROSCOPR_FUTURE_YEAR = "48_horoscope_year";
    @SkuInfo(entry = BABY)
    static final String HOROSCOPR_FUTURE_MONTH = "53_zodiac_month";

    static final String IN = "IN";
    static final int NEW = 1;
    static final int EXPIRED = 2;
    static final int IGNORE = 3;
    static final String CA = "CA";

    /**
     * These period codes are what SkuInfo.skuType takes. They are not the period argument of
     * SkuPriceManager.getFeatureValue, where 4 means month and 2 means year.
     */
    public static final int WEEK = 5;
    public static final int MONTH = 1;
    public static final int YEAR = 2;
    public static final int HALF = 3;
    public static final int LIFE = 4;
    public static final int DETAIN = 2;
    public static final int ORIGIN = 1;

    static final String AU = "AU";
    static final String GB = "GB";
    public static final String DESCRIPTION_ALL_FEATURE = "all";
    public static final String DESCRIPTION_HOROSCOPE = "zodiac";
    public static final String DESCRIPTION_EXOTIC = "exotic";
    public static final String DESCRIPTION_AGING_SHUTTER = "age";
    public static final String DESCRIPTION_BABY_PREDICTOR = "baby";
    public static final String[] FUNCTIONS = {DESCRIPTION_ALL_FEATURE, DESCRIPTION_AGING_SHUTTER, DESCRIPTION_BABY_PREDICTOR, DESCRIPTION_HOROSCOPE, DESCRIPTION_EXOTIC};
    /**
     * Static initializers run in textual order, so these lists exist before the block below fills
     * them; each annotated SKU lands in exactly one of the buy and sub lists.
     */
    static final List<String> NEWEST_SKU_LIST = new ArrayList<>();
    static final List<String> NEWEST_SUB_SKU_LIST = new ArrayList<>();
    static final List<String> NEWEST_BUY_SKU_LIST = new ArrayList<>();

    static {
        // getDeclaredFields returns no guaranteed order, so list order need not match declaration
        // order; the annotation is only visible here because SkuInfo has RUNTIME retention.
        Field[] fields = FutureSkuDefine.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getAnnotation(SkuInfo.class) != null) {
                try {
                    // The argument to get is ignored for static fields, and toString on the String
                    // value yields the SKU id itself, e.g. "53_baby_month".
                    String sku = field.get(FutureSkuDefine.class).toString();
                    NEWEST_SKU_LIST.add(sku);
                    // A SKU whose prefix before the first underscore is neither buy nor sub, such
                    // as "53_baby_month", is classed by membership in
                    // FutureSkuConst.GOOGLE_BUY_SKU; anything not found there goes to the sub
                    // list.
                    if (SkuPriceManager.getInstance().isBuySku(sku)) {
                        NEWEST_BUY_SKU_LIST.add(sku);
                    } else {
                        NEWEST_SUB_SKU_LIST.add(sku);
                    }
                } catch (IllegalAccessException e) {
                    // A failed read is logged and skipped, so that SKU appears in none of the
                    // lists.
                    e.printStackTrace();
                }
            }
        }
    }

}
