package com.dorridex.me.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dorridex.me.entity.model.horoscope.user.UserInfo;

/**
 * The cached raw forecast of one sign and day in forecast_bean: UserInfo's name holds the date,
 * sign the horoscope id and birthday the response JSON.
 */
@Dao
public interface ForecastDao {
    @Query("SELECT * FROM forecast_bean WHERE horoscope_id = :zodiacId AND date = :date")
    LiveData<UserInfo> findByZodiacAndDate(int zodiacId, String date);

    /**
     * The same sign and day fetched again replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserInfo userInfo);
}
