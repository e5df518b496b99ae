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

import com.dorridex.me.entity.model.horoscope.ZodiacSign;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * HoroscopeDao over the horoscopes table, in the form Room generates for it.
 */
public class HoroscopeDaoImpl implements HoroscopeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfZodiacSign;

    public HoroscopeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZodiacSign = new EntityInsertionAdapter<ZodiacSign>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `horoscopes`(`id`,`name`,`start_date`,`end_date`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ZodiacSign value) {
                stmt.bindLong(1, value.getZodiacId());
                bindText(stmt, 2, value.getName());
                bindText(stmt, 3, value.getStartDate());
                bindText(stmt, 4, value.getEndDate());
            }
        };
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM horoscopes";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(ZodiacSign... zodiacSigns) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfZodiacSign.insert(zodiacSigns);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<ZodiacSign> findLiveById(int zodiacId) {
        final String _sql = "SELECT * FROM horoscopes WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, zodiacId);
        return new ComputableLiveData<ZodiacSign>() {
            private Observer _observer;

            @Override
            protected ZodiacSign compute() {
                // Registered on first computation; a write to horoscopes computes the value again.
                if (_observer == null) {
                    _observer = new Observer("horoscopes") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    return _cursor.moveToFirst() ? read(_cursor) : null;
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
    public List<ZodiacSign> getAll() {
        final String _sql = "SELECT * FROM horoscopes ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final List<ZodiacSign> _result = new ArrayList<ZodiacSign>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static ZodiacSign read(Cursor _cursor) {
        final ZodiacSign _item = new ZodiacSign();
        _item.setZodiacId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
        _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
        _item.setStartDate(_cursor.getString(_cursor.getColumnIndexOrThrow("start_date")));
        _item.setEndDate(_cursor.getString(_cursor.getColumnIndexOrThrow("end_date")));
        return _item;
    }
}
