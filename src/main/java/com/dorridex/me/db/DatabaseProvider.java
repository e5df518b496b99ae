/*
 * Holds a single app-wide Room database file named horoscope_db. getInstance creates the provider
 * on its first call, and the private constructor builds the database against the application
 * instance.
 */
package com.dorridex.me.db;

import android.arch.persistence.room.Room;

import com.dorridex.me.FutureApp;

public class DatabaseProvider {
    private static final Object lock = new Object();
    private static DatabaseProvider instance;
    private DatabaseDao database;

    public static synchronized DatabaseProvider getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseProvider();
                }
            }
        }

        return instance;
    }

    private DatabaseProvider() {
        // Room finds DatabaseDao_Impl from the abstract class. build() leaves the file closed
        // until the first real access.
        database = Room.databaseBuilder(FutureApp.getInstance(), DatabaseDao.class, "horoscope_db")
                .build();
    }

    public DatabaseDao getDatabase() {
        return database;
    }
}
