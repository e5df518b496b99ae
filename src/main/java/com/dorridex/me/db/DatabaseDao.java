/*
 * Abstract Room database with one getter per DAO type. DatabaseProvider builds it through
 * Room.databaseBuilder, and DatabaseDao_Impl implements each getter by lazily creating that DAO's
 * Impl class.
 */
package com.dorridex.me.db;

import android.arch.persistence.room.RoomDatabase;

import com.dorridex.me.db.dao.AbTestServerDao;
import com.dorridex.me.db.dao.ForecastDao;
import com.dorridex.me.db.dao.HoroscopeDao;
import com.dorridex.me.db.dao.SkuDetailsDao;
import com.dorridex.me.db.dao.UserHoroscopeDao;

public abstract class DatabaseDao extends RoomDatabase {
    public abstract HoroscopeDao getHoroscopeDao();

    public abstract ForecastDao getCharacteristicDao();

    public abstract AbTestServerDao getAbTestDao();

    public abstract UserHoroscopeDao getForecastDao();

    public abstract SkuDetailsDao getSkuDao();
}
