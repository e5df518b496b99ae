package com.dorridex.me.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dorridex.me.entity.model.horoscope.ZodiacSign;

import java.util.List;

/**
 * The twelve signs in the horoscopes table. ZodiacSign's characteristics are not stored here.
 */
@Dao
public interface HoroscopeDao {
    @Query("SELECT COUNT(*) FROM horoscopes")
    int count();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ZodiacSign... zodiacSigns);

    @Query("SELECT * FROM horoscopes WHERE id = :zodiacId")
    LiveData<ZodiacSign> findLiveById(int zodiacId);

    @Query("SELECT * FROM horoscopes ORDER BY id")
    List<ZodiacSign> getAll();
}
