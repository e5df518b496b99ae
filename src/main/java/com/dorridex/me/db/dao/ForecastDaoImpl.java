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

import com.dorridex.me.entity.model.horoscope.user.UserInfo;

import java.util.Set;

/**
 * ForecastDao over the forecast_bean table, in the form Room generates for it.
 */
public class ForecastDaoImpl implements ForecastDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserInfo;

    public ForecastDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `forecast_bean`(`date`,`horoscope_id`,`mResponse`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfo value) {
                HoroscopeDaoImpl.bindText(stmt, 1, value.getName());
                stmt.bindLong(2, value.getSign());
                HoroscopeDaoImpl.bindText(stmt, 3, value.getBirthday());
            }
        };
    }

    @Override
    public LiveData<UserInfo> findByZodiacAndDate(int zodiacId, String date) {
        final String _sql = "SELECT * FROM forecast_bean WHERE horoscope_id = ? AND date = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, zodiacId);
        if (date == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, date);
        }
        return new ComputableLiveData<UserInfo>() {
            private Observer _observer;

            @Override
            protected UserInfo compute() {
                // A new row for this sign and day computes the value again.
                if (_observer == null) {
                    _observer = new Observer("forecast_bean") {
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
                    final UserInfo _result = new UserInfo();
                    _result.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("date")));
                    _result.setSign(_cursor.getInt(_cursor.getColumnIndexOrThrow("horoscope_id")));
                    _result.setBirthday(_cursor.getString(_cursor.getColumnIndexOrThrow("mResponse")));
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
    public void insert(UserInfo userInfo) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfo.insert(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
