package com.dorridex.me.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dorridex.me.entity.model.horoscope.user.HoroscopeCache;

/**
 * The chosen sign in user_horoscope: HoroscopeCache's cacheKey is the key and userId the sign id.
 */
@Dao
public interface UserHoroscopeDao {
    @Query("SELECT * FROM user_horoscope WHERE `key` = :key")
    LiveData<HoroscopeCache> getByKey(String key);

    /**
     * Choosing again writes the same key, so the row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HoroscopeCache cache);
}
