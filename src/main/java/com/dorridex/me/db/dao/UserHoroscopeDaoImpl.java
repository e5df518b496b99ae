package com.dorridex.me.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;

import java.util.Set;

/**
 * UserHoroscopeDao over the user_horoscope table, in the form Room generates for it.
 */
public class UserHoroscopeDaoImpl implements UserHoroscopeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHoroscopeCache;

    public UserHoroscopeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHoroscopeCache = new EntityInsertionAdapter<HoroscopeCache>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_horoscope`(`key`,`mHoroscopeId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HoroscopeCache value) {
                HoroscopeDaoImpl.bindText(stmt, 1, value.getCacheKey());
                stmt.bindLong(2, value.getUserId());
            }
        };
    }

    @Override
    public LiveData<HoroscopeCache> getByKey(String key) {
        final String _sql = "SELECT * FROM user_horoscope WHERE `key` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        return new ComputableLiveData<HoroscopeCache>() {
            private Observer _observer;

            @Override
            protected HoroscopeCache compute() {
                // A newly chosen sign computes the value again.
                if (_observer == null) {
                    _observer = new Observer("user_horoscope") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    if (!_cursor.moveToFirst()) {
                        return null;
                    }
                    final HoroscopeCache _result = new HoroscopeCache(_cursor.getInt(_cursor.getColumnIndexOrThrow("mHoroscopeId")));
                    _result.setCacheKey(_cursor.getString(_cursor.getColumnIndexOrThrow("key")));
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void insert(HoroscopeCache cache) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHoroscopeCache.insert(cache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
