package com.dorridex.me.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dorridex.me.engine.billing.a.ProductInfo;

import java.util.List;

/**
 * Store prices saved in sku_details: ProductInfo's key is the sku, code the price text, name the
 * raw price, price the amount and currency the currency code.
 */
@Dao
public interface SkuDetailsDao {
    @Query("SELECT * FROM sku_details")
    List<ProductInfo> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ProductInfo productInfo);
}
