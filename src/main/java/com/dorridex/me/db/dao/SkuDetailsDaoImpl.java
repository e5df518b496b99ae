package com.dorridex.me.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dorridex.me.engine.billing.a.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SkuDetailsDao over the sku_details table, in the form Room generates for it.
 */
public class SkuDetailsDaoImpl implements SkuDetailsDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfProductInfo;

    public SkuDetailsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfProductInfo = new EntityInsertionAdapter<ProductInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sku_details`(`sku`,`price`,`raw_price`,`price_amount`,`price_currency_code`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
                HoroscopeDaoImpl.bindText(stmt, 1, value.getKey());
                HoroscopeDaoImpl.bindText(stmt, 2, value.getCode());
                HoroscopeDaoImpl.bindText(stmt, 3, value.getName());
                stmt.bindDouble(4, value.getPrice());
                HoroscopeDaoImpl.bindText(stmt, 5, value.getCurrency());
            }
        };
    }

    @Override
    public List<ProductInfo> getAll() {
        final String _sql = "SELECT * FROM sku_details";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<ProductInfo> _result = new ArrayList<ProductInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new ProductInfo(_cursor.getString(_cursor.getColumnIndexOrThrow("sku")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("raw_price")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("price")),
                        _cursor.getFloat(_cursor.getColumnIndexOrThrow("price_amount")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("price_currency_code"))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(ProductInfo productInfo) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfProductInfo.insert(productInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
