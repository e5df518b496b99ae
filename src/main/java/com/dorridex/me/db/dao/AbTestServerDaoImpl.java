package com.dorridex.me.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.dorridex.me.entity.model.response.ItemBean;

/**
 * AbTestServerDao over the abtest_server_db table, in the form Room generates for it.
 */
public class AbTestServerDaoImpl implements AbTestServerDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfItemBean;

    public AbTestServerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfItemBean = new EntityInsertionAdapter<ItemBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `abtest_server_db`(`product_id`,`response`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ItemBean value) {
                stmt.bindLong(1, value.getId());
                HoroscopeDaoImpl.bindText(stmt, 2, value.getName());
            }
        };
    }

    @Override
    public void insert(ItemBean configData) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfItemBean.insert(configData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
