/*
 * Supplies display prices for billing SKUs, preferring prices reported by the store and falling
 * back to a price table bundled as a raw JSON resource. Class loading parses that table into
 * PriceInfo entries, and the first entry becomes the fallback. The singleton's constructor then
 * loads stored ProductInfo rows from the database into an in-memory map on a worker thread.
 * savePurchasePrice writes new store prices to the database and the map and announces them over
 * EventBus. getPrice reads the map and otherwise builds a default through createProduct,
 * getPriceLevel and the table lookups, while isSubSku and isBuySku classify SKU ids by prefix or
 * by FutureSkuConst lists.
 */
package com.dorridex.me.engine.billing.sku;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.cs.bd.subscribe.data.SkuDetail;
import com.dorridex.me.FutureApp;
import com.dorridex.me.db.DatabaseProvider;
import com.dorridex.me.db.dao.SkuDetailsDao;
import com.dorridex.me.engine.billing.a.ProductInfo;
import com.dorridex.me.engine.billing.a.PurchaseRecord;
import com.dorridex.me.entity.misc.PriceUpdateEvent;
import com.dorridex.me.utils.AppUtils;
import com.dorridex.me.utils.Logger;
import com.dorridex.me.utils.NumberFormats;
import com.dorridex.me.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import future.me.old.baby.astrology.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuPriceManager {

    private static final String[] PERIOD_NAMES = {"week", "month", "3month", "6month", "year"};

    /**
     * Static initializers run in textual order, so the table is parsed before the block below
     * reads it; an exception in loadPriceInfos fails class initialization and SkuPriceManager
     * cannot be used.
     */
    private static List<PriceInfo> priceInfos = loadPriceInfos();
    /**
     * The first table entry is used when no entry matches the requested country, and it stays null
     * when the table is empty.
     */
    private static PriceInfo defaultPriceInfo;
    static {
        if (!priceInfos.isEmpty()) {
            defaultPriceInfo = priceInfos.get(0);
        }
    }

    /**
     * Cache keyed by SKU id, filled from the database at startup and by savePurchasePrice;
     * getPrice consults it before building a default.
     */
    private volatile Map<String, ProductInfo> localPrices = new HashMap<>();
    private SkuDetailsDao billingDao;

    /**
     * Loading is only scheduled here, so getPrice may return built defaults until the worker
     * thread has filled the cache.
     */
    private SkuPriceManager() {
        this.billingDao = DatabaseProvider.getInstance().getDatabase().getSkuDao();
        loadLocalPrices();
    }

    //线程安全的单例模式
    public static SkuPriceManager getInstance() {
        return SkuPriceManager.SingletonHolder.INSTANCE;
    }

    /**
     * A corrupt database is logged and treated as zero rows; rows are put over existing cache
     * entries with the same key, and the map is never cleared.
     */
    private void loadLocalPrices() {
        ThreadUtils.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<ProductInfo> infos = null;
                try {
                    infos = billingDao.getAll();
                } catch (SQLiteDatabaseCorruptException e) {
                    Logger.logInfo("PaySdkManager", "数据库读取异常，db 文件可能损毁 " + e);
                }
                int size = (infos != null? infos.size() : 0);
                if(size > 0){
                    for (ProductInfo info : infos) {
                        localPrices.put(info.getKey(), info);
                    }
                }
                Logger.logInfo("PaySdkManager", "读取本地GP价格个数: " + size);
            }
        });
    }

    /**
     * Builds a PurchaseRecord from the bundled table. The country picks a price level (e.g. BR
     * gives B), then each SKU group reads a feature ("all" or "single") and a period column for
     * both US and the local country at that same level. The currency is the matched or fallback
     * entry's symbols, and a SKU not listed in any case yields null.
     */
    public PurchaseRecord createProduct(String sku) {
        String countryCode = AppUtils.getUpperCountryCode();
        String priceLevel = getPriceLevel(countryCode);
        PriceInfo priceInfo = findPriceInfo(countryCode, priceLevel);
        long price;
        long localPrice;
        String currency = priceInfo != null ? priceInfo.symbols : null;
        // Period codes passed to getFeaturePrice are 4 for month, 2 for year, 1 for highPriceYear,
        // 3 for half and 5 for week.
        switch (sku) {
            case "32_launch_month":
            case "34_all_month":
            case "45_launch_month_new":
            case "45_launch_month_high":
            case "53_all_month":
            case "sub_all_month_2899_vc1":
                // The reference price uses the US entry but the user's level, so a user in DE
                // reads the month price of the first US "all" row whose countryType is A1 or
                // blank.
                price = getFeaturePrice("US", "all", priceLevel, 4);
                localPrice = getFeaturePrice(countryCode, "all", priceLevel, 4);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, currency);

            case "32_launch_year":
            case "48_all_year":
            case "sub_all_year_9599_vc13":
                price = getFeaturePrice("US", "all", priceLevel, 2);
                localPrice = getFeaturePrice(countryCode, "all", priceLevel, 2);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, 1, currency);

            case "33_high_launch_year":
            case "34_all_year":
                price = getFeaturePrice("US", "all", priceLevel, 1);
                localPrice = getFeaturePrice(countryCode, "all", priceLevel, 1);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, 12, currency);

            case "32_launch_half":
            case "34_all_half":
                price = getFeaturePrice("US", "all", priceLevel, 3);
                localPrice = getFeaturePrice(countryCode, "all", priceLevel, 3);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, 6, currency);

            case "32_ethnicity_detain_week":
                price = getFeaturePrice("US", "single", priceLevel, 5);
                localPrice = getFeaturePrice(countryCode, "single", priceLevel, 5);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, currency);

            case "32_baby_year":
            case "34_baby":
            case "34_ethnic":
            case "34_teller":
            case "34_scanner":
            case "34_duel":
            case "34_compete":
            case "34_love":
            case "34_no_ads":
            case "34_all_detain_year":
            case "40_age":
            case "43_horoscope_year":
            case "48_horoscope_year":
                price = getFeaturePrice("US", "single", priceLevel, 2);
                localPrice = getFeaturePrice(countryCode, "single", priceLevel, 2);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, 12, currency);

            case "32_baby_month":
            case "32_ethnicity_month":
            case "32_future_month":
            case "32_scanner_month":
            case "32_duel_month":
            case "32_competition_month":
            case "32_lovecompatibility_month":
            case "32_no_ads_month":
            case "34_baby_detain":
            case "34_ethnic_detain":
            case "34_teller_detain":
            case "34_scanner_detain":
            case "43_horoscope_month":
            case "45_age_new":
            case "45_baby_new":
            case "45_ethnicity_new":
            case "45_future_new":
            case "45_duel_new":
            case "45_noads_new":
            case "48_horoscope_month":
            case "48_horoscope_month_high":
            case "45_age_high":
            case "45_baby_high":
            case "45_ethnicity_high":
            case "45_future_high":
            case "45_duel_high":
            case "45_noads_high":
            case "53_age_month":
            case "53_baby_month":
            case "53_ethnic_month":
            case "53_future_month":
            case "53_duel_month":
            case "53_noads_month":
            case "53_zodiac_month":
                price = getFeaturePrice("US", "single", priceLevel, 4);
                localPrice = getFeaturePrice(countryCode, "single", priceLevel, 4);
                return new PurchaseRecord(sku, "Premium Future Time Features", price, localPrice, currency);
        }
        return null;
    }

    /**
     * The lock only covers posting the task, and the work itself runs later on the worker thread.
     * The cache is updated before the PriceUpdateEvent is posted, so a subscriber calling getPrice
     * for that SKU sees the new price; scene is passed through in the event unchanged.
     */
    public synchronized void savePurchasePrice(final SkuDetail skuDetails, final int scene) {
        //保存到本地数据库
        ThreadUtils.postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Store amounts are in micros: 28990000 becomes 28.99, both in the stored price
                // and in the text from formatPriceText.
                long micros = skuDetails.getPriceAmountMicros();
                String currency = skuDetails.getCurrencyCode();
                String priceText = formatPriceText(micros, currency);
                ProductInfo info = new ProductInfo(skuDetails.getSku(), "", priceText,
                        micros / 1E06F, currency);
                billingDao.insert(info);
                Logger.logInfo("PaySdkManager", "保存GP价格 " + info.getKey() + "：" + info.getCode());

                localPrices.put(skuDetails.getSku(), info);

                EventBus.getDefault().post(new PriceUpdateEvent(skuDetails.getSku(), priceText + "", scene));
            }
        });
    }

    private String formatPriceText(long micros, String currency) {
        float amount = micros / 1E06F;
        return currency + " " + NumberFormats.formatAmount(amount);
    }

    /**
     * Derives the code text with PriceFormatter from the record's getExpireTime, getType and
     * getPayload, and sets the numeric price to getExpireTime / 100; e.g. 2899 gives a price of
     * 28.99. An empty payload makes the code text use the current country's currency while the
     * currency field stays empty.
     */
    public ProductInfo buildDefaultPrice(String sku) {
        PurchaseRecord purchase = createProduct(sku);
        ProductInfo productInfo = new ProductInfo();
        productInfo.setKey(sku);
        productInfo.setName("");
        productInfo.setCode(PriceFormatter.formatPrice(purchase.getExpireTime(), purchase.getType(), purchase.getPayload()));
        productInfo.setPrice(purchase.getExpireTime() * 1.0f / 100);
        productInfo.setCurrency(purchase.getPayload());
        return productInfo;
    }

    /**
     * A price saved from the store wins; otherwise the result is rebuilt from the bundled table on
     * every call and is not cached.
     */
    public ProductInfo getPrice(String sku) {
        ProductInfo info = localPrices.get(sku);
        return info != null ? info : buildDefaultPrice(sku);
    }

    /**
     * The part before the first underscore decides when it is sub or buy, so
     * "sub_all_month_2899_vc1" is a subscription whatever the lists say. Other ids, such as
     * "53_all_month", depend on FutureSkuConst.GOOGLE_SUB_SKU. An id made only of underscores
     * splits into no parts and is treated as unprefixed.
     */
    public boolean isSubSku(String sku) {
        String[] parts = sku.split("_");
        String realSku = parts.length > 0 ? parts[0] : "";
        if (realSku.equals("sub") || realSku.equals("buy")) {
            return realSku.equals("sub");
        }
        return FutureSkuConst.GOOGLE_SUB_SKU.contains(sku);
    }

    /**
     * Mirror of isSubSku, with buy as the deciding prefix and FutureSkuConst.GOOGLE_BUY_SKU as the
     * list, so a prefixed id is never both.
     */
    public boolean isBuySku(String sku) {
        String[] parts = sku.split("_");
        String realSku = parts.length > 0 ? parts[0] : "";
        if (realSku.equals("sub") || realSku.equals("buy")) {
            return realSku.equals("buy");
        }
        return FutureSkuConst.GOOGLE_BUY_SKU.contains(sku);
    }

    /**
     * The holder class is initialized only on the first getInstance call, which is when the DAO is
     * fetched and the cache load is scheduled.
     */
    private static class SingletonHolder {
        private static final SkuPriceManager INSTANCE = new SkuPriceManager();
    }

    public void init() {

    }

    /**
     * The TypeToken keeps the List<PriceInfo> element type that erasure would otherwise lose, so
     * Gson builds PriceInfo objects. The reader is closed on every path, and an unsupported
     * encoding is logged and turned into the RuntimeException below.
     */
    private static List<PriceInfo> loadPriceInfos() {
        Reader reader = null;
        try {
            InputStream in = FutureApp.getInstance().getResources().openRawResource(R.raw.sku_price);
            reader = new InputStreamReader(in, "UTF-8");
            Type type = new TypeToken<List<PriceInfo>>() {}.getType();
            return new Gson().fromJson(reader, type);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        throw new RuntimeException("Can't parse R.raw.sku_price To List");
    }

    /**
     * Takes the first table entry whose country equals the code exactly, else the fallback entry,
     * and returns 0 when there is neither or when getFeatureValue finds no match.
     */
    private static long getFeaturePrice(String country, String feature, String countryType, int period) {

        PriceInfo priceInfo = null;
        if (priceInfos != null) {
            for (PriceInfo info : priceInfos) {
                if (country.equals(info.country)) {
                    priceInfo = info;
                    break;
                }
            }
        }
        Logger.logDebug("PriceInfo use default country:US");
        if (priceInfo == null) {
            priceInfo = defaultPriceInfo;
        }
        return priceInfo != null ? priceInfo.getFeatureValue(feature, countryType, period) : 0;
    }

    /**
     * Same country lookup as getFeaturePrice, returning the entry itself so createProduct can read
     * its symbols.
     */
    private static PriceInfo findPriceInfo(String country, String priceLevel) {
        PriceInfo priceInfo = null;
        if (priceInfos != null) {
            for (PriceInfo info : priceInfos) {
                if (country.equals(info.country)) {
                    priceInfo = info;
                    break;
                }
            }
        }

        Logger.logDebug("PriceInfo use default country:US");
        if (priceInfo == null) {
            priceInfo = defaultPriceInfo;
        }

        return priceInfo;
    }

    /**
     * For example, KR gives A, FR gives A1, MX gives B and PK gives C, while US or any unlisted
     * code such as JP gives S.
     */
    private static String getPriceLevel(String countryCode) {
        if (Arrays.asList(PriceFormatter.TIER2_COUNTRIES).contains(countryCode)) {
            return "A";
        } else if (Arrays.asList(PriceFormatter.EURO_COUNTRIES).contains(countryCode)) {
            return "A1";
        } else if (Arrays.asList(PriceFormatter.LATAM_COUNTRIES).contains(countryCode)) {
            return "B";
        } else if (Arrays.asList(PriceFormatter.SOUTH_ASIA_COUNTRIES).contains(countryCode)) {
            return "C";
        } else {
            return "S";
        }
    }


    /**
     * One country's entry in the bundled JSON, with fields bound by their serialized names.
     */
    static class PriceInfo {
        @SerializedName("country")
        String country;
        @SerializedName("symbols")
        String symbols;
        @SerializedName("featurePrices")
        List<FeaturePrice> featurePrices;


        /**
         * Picks the first FeaturePrice with the given feature whose countryType is blank or equals
         * the level, so a blank-level row listed earlier hides a level-specific one after it. An
         * unknown period, a null feature or no match gives 0.
         */
        public long getFeatureValue(String feature, String countryType, int period) {
            if (feature != null) {
                FeaturePrice f = null;
                for (FeaturePrice featurePrice : featurePrices) {
                    if (feature.equals(featurePrice.feature)) {
                        if (TextUtils.isEmpty(featurePrice.countryType) || featurePrice.countryType.equals(countryType)) {
                            f = featurePrice;
                            break;
                        }
                    }
                }
                if (f != null) {
                    switch (period) {
                        default:
                            return 0;
                        case 5:
                            return f.week;
                        case 4:
                            return f.month;
                        case 2:
                            return f.year;
                        case 1:
                            return f.highPriceYear;
                        case 3:
                            return f.half;
                    }
                }
            }

            return 0;
        }

        /**
         * One row of per-period prices for a feature, limited to one price level when countryType
         * is set.
         */
        static class FeaturePrice {

            @SerializedName("feature")
            String feature;
            @SerializedName("countryType")
            String countryType;
            @SerializedName("month")
            long month;
            @SerializedName("year")
            long year;
            @SerializedName("half")
            long half;
            @SerializedName("week")
            long week;
            @SerializedName("highPriceYear")
            long highPriceYear;


        }

    }

}
