/*
 * Implements the DatabaseDao schema on SQLite through Room's helper classes. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates the six app tables plus room_master_table on a
 * new file. On each open the delegate turns on foreign keys and starts invalidation tracking, and
 * during validation it compares every table's columns, keys and indices with the expected shape.
 * createInvalidationTracker lists the same six tables so observers hear of writes to them. Each
 * DAO getter creates one Impl bound to this database and reuses it, and clearAllTables empties the
 * tables inside a single transaction.
 */
package com.dorridex.me.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dorridex.me.db.dao.AbTestServerDao;
import com.dorridex.me.db.dao.AbTestServerDaoImpl;
import com.dorridex.me.db.dao.ForecastDao;
import com.dorridex.me.db.dao.ForecastDaoImpl;
import com.dorridex.me.db.dao.HoroscopeDao;
import com.dorridex.me.db.dao.HoroscopeDaoImpl;
import com.dorridex.me.db.dao.SkuDetailsDao;
import com.dorridex.me.db.dao.SkuDetailsDaoImpl;
import com.dorridex.me.db.dao.UserHoroscopeDao;
import com.dorridex.me.db.dao.UserHoroscopeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseDao_Impl extends DatabaseDao {
    /**
     * Each DAO field is volatile so that its getter's unlocked first read sees a fully built
     * instance published by another thread. Each stays null until that getter is first called.
     */
    private volatile HoroscopeDao horoscopeDao;

    private volatile ForecastDao characteristicDao;

    private volatile AbTestServerDao abTestDao;

    private volatile UserHoroscopeDao userHoroscopeDao;

    private volatile SkuDetailsDao skuDao;

    /**
     * RoomDatabase calls this during init with the builder's configuration. The returned helper
     * opens the named file and routes create, open and validate through the delegate below.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The trailing string is the identity hash that
        // RoomOpenHelper compares with the value stored in room_master_table, so it must stay
        // equal to the value inserted in createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Builds the whole schema on a database that has none yet. Every column type and
            // nullability here must match the TableInfo entries in validateMigration, or a later
            // validation throws.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `horoscopes` (`id` INTEGER NOT NULL, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))");
                // Once onOpen enables foreign keys, characteristic.horoscope_id must name an
                // existing horoscopes.id. AUTOINCREMENT stops SQLite from handing out the id of a
                // deleted row again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `characteristic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `horoscope_id` INTEGER NOT NULL, `characteristic` TEXT, FOREIGN KEY(`horoscope_id`) REFERENCES `horoscopes`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Index on the foreign-key column, matching the non-unique TableInfo.Index that
                // validateMigration expects.
                _db.execSQL("CREATE  INDEX `index_characteristic_horoscope_id` ON `characteristic` (`horoscope_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `abtest_server_db` (`product_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`product_id`))");
                // Composite key: one row per (date, horoscope_id) pair, so a second insert for the
                // same date and horoscope conflicts with the first.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `forecast_bean` (`date` TEXT NOT NULL, `horoscope_id` INTEGER NOT NULL, `mResponse` TEXT, PRIMARY KEY(`date`, `horoscope_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_horoscope` (`key` TEXT NOT NULL, `mHoroscopeId` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, `raw_price` TEXT, `price_amount` REAL NOT NULL, `price_currency_code` TEXT, PRIMARY KEY(`sku`))");
                // room_master_table keeps the schema identity hash, which RoomOpenHelper reads on
                // later opens to detect a file built for a different schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so running creation
                // again overwrites the hash instead of adding a row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7cd4d01546b3a252d8aa196cf2374dc0\")");
            }

            // Drops only the six app tables; room_master_table and the hash in it stay in place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `horoscopes`");
                _db.execSQL("DROP TABLE IF EXISTS `characteristic`");
                _db.execSQL("DROP TABLE IF EXISTS `abtest_server_db`");
                _db.execSQL("DROP TABLE IF EXISTS `forecast_bean`");
                _db.execSQL("DROP TABLE IF EXISTS `user_horoscope`");
                _db.execSQL("DROP TABLE IF EXISTS `sku_details`");
            }

            // Runs after the tables are built on a new file and hands the database to each
            // callback registered on the builder, in list order. mCallbacks may be null, so the
            // loop is guarded.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open, after creation or validation has succeeded.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps the open connection in the inherited mDatabase field so the database and
                // its tracker work against it.
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off on each new connection, so it is
                // switched on at every open. Without it, the characteristic-to-horoscopes
                // reference would go unchecked and the delete order in clearAllTables would not
                // matter.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up invalidation bookkeeping on this connection before the user onOpen
                // callbacks run, so writes to the tracked tables can be reported from then on.
                DatabaseDao_Impl.this.internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // After a migration, reads each table back from the file and compares it with the
            // TableInfo built here. The first mismatch throws IllegalStateException with both
            // descriptions, so the open fails instead of the app running on a schema that differs
            // from this code.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsHoroscopes = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, type affinity, NOT NULL flag and primary-key
                // position. Position 0 means the column is not in the key, so id is the only key
                // column here.
                _columnsHoroscopes.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsHoroscopes.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsHoroscopes.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
                _columnsHoroscopes.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHoroscopes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHoroscopes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHoroscopes = new TableInfo("horoscopes", _columnsHoroscopes, _foreignKeysHoroscopes, _indicesHoroscopes);
                // TableInfo.read queries the live file's column, foreign-key and index metadata
                // for this table name.
                final TableInfo _existingHoroscopes = TableInfo.read(_db, "horoscopes");
                if (!_infoHoroscopes.equals(_existingHoroscopes)) {
                    throw new IllegalStateException("Migration didn't properly handle horoscopes(com.dorridex.me.entity.model.horoscope.Horoscope).\n"
                            + " Expected:\n" + _infoHoroscopes + "\n"
                            + " Found:\n" + _existingHoroscopes);
                }
                final HashMap<String, TableInfo.Column> _columnsCharacteristic = new HashMap<String, TableInfo.Column>(3);
                _columnsCharacteristic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCharacteristic.put("horoscope_id", new TableInfo.Column("horoscope_id", "INTEGER", true, 0));
                _columnsCharacteristic.put("characteristic", new TableInfo.Column("characteristic", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCharacteristic = new HashSet<TableInfo.ForeignKey>(1);
                // Expected foreign key: horoscope_id refers to horoscopes.id with NO ACTION on
                // update and delete, as declared in createAllTables.
                _foreignKeysCharacteristic.add(new TableInfo.ForeignKey("horoscopes", "NO ACTION", "NO ACTION", Arrays.asList("horoscope_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesCharacteristic = new HashSet<TableInfo.Index>(1);
                // The index is expected to be non-unique (false) and to cover horoscope_id only.
                _indicesCharacteristic.add(new TableInfo.Index("index_characteristic_horoscope_id", false, Arrays.asList("horoscope_id")));
                final TableInfo _infoCharacteristic = new TableInfo("characteristic", _columnsCharacteristic, _foreignKeysCharacteristic, _indicesCharacteristic);
                final TableInfo _existingCharacteristic = TableInfo.read(_db, "characteristic");
                if (!_infoCharacteristic.equals(_existingCharacteristic)) {
                    throw new IllegalStateException("Migration didn't properly handle characteristic(com.dorridex.me.entity.model.horoscope.dbconverter.CharacteristicBean).\n"
                            + " Expected:\n" + _infoCharacteristic + "\n"
                            + " Found:\n" + _existingCharacteristic);
                }
                final HashMap<String, TableInfo.Column> _columnsAbtestServerDb = new HashMap<String, TableInfo.Column>(2);
                _columnsAbtestServerDb.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1));
                _columnsAbtestServerDb.put("response", new TableInfo.Column("response", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAbtestServerDb = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAbtestServerDb = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAbtestServerDb = new TableInfo("abtest_server_db", _columnsAbtestServerDb, _foreignKeysAbtestServerDb, _indicesAbtestServerDb);
                final TableInfo _existingAbtestServerDb = TableInfo.read(_db, "abtest_server_db");
                if (!_infoAbtestServerDb.equals(_existingAbtestServerDb)) {
                    throw new IllegalStateException("Migration didn't properly handle abtest_server_db(com.dorridex.me.entity.model.abtest.ABTestDbBean).\n"
                            + " Expected:\n" + _infoAbtestServerDb + "\n"
                            + " Found:\n" + _existingAbtestServerDb);
                }
                final HashMap<String, TableInfo.Column> _columnsForecastBean = new HashMap<String, TableInfo.Column>(3);
                // Key positions 1 and 2 record the composite key order, date first and then
                // horoscope_id. Reversing them in the CREATE statement would fail this comparison.
                _columnsForecastBean.put("date", new TableInfo.Column("date", "TEXT", true, 1));
                _columnsForecastBean.put("horoscope_id", new TableInfo.Column("horoscope_id", "INTEGER", true, 2));
                _columnsForecastBean.put("mResponse", new TableInfo.Column("mResponse", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysForecastBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesForecastBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoForecastBean = new TableInfo("forecast_bean", _columnsForecastBean, _foreignKeysForecastBean, _indicesForecastBean);
                final TableInfo _existingForecastBean = TableInfo.read(_db, "forecast_bean");
                if (!_infoForecastBean.equals(_existingForecastBean)) {
                    throw new IllegalStateException("Migration didn't properly handle forecast_bean(com.dorridex.me.entity.model.horoscope.dbconverter.ForecastBean).\n"
                            + " Expected:\n" + _infoForecastBean + "\n"
                            + " Found:\n" + _existingForecastBean);
                }
                final HashMap<String, TableInfo.Column> _columnsUserHoroscope = new HashMap<String, TableInfo.Column>(2);
                _columnsUserHoroscope.put("key", new TableInfo.Column("key", "TEXT", true, 1));
                // mHoroscopeId is NOT NULL but is not part of the key, which is the text key
                // column alone.
                _columnsUserHoroscope.put("mHoroscopeId", new TableInfo.Column("mHoroscopeId", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserHoroscope = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserHoroscope = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserHoroscope = new TableInfo("user_horoscope", _columnsUserHoroscope, _foreignKeysUserHoroscope, _indicesUserHoroscope);
                final TableInfo _existingUserHoroscope = TableInfo.read(_db, "user_horoscope");
                if (!_infoUserHoroscope.equals(_existingUserHoroscope)) {
                    throw new IllegalStateException("Migration didn't properly handle user_horoscope(com.dorridex.me.entity.model.horoscope.dbconverter.UserHoroscopeBean).\n"
                            + " Expected:\n" + _infoUserHoroscope + "\n"
                            + " Found:\n" + _existingUserHoroscope);
                }
                final HashMap<String, TableInfo.Column> _columnsSkuDetails = new HashMap<String, TableInfo.Column>(5);
                _columnsSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
                _columnsSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0));
                _columnsSkuDetails.put("raw_price", new TableInfo.Column("raw_price", "TEXT", false, 0));
                // price_amount is the only NOT NULL column besides the sku key, matching REAL NOT
                // NULL in the CREATE statement.
                _columnsSkuDetails.put("price_amount", new TableInfo.Column("price_amount", "REAL", true, 0));
                _columnsSkuDetails.put("price_currency_code", new TableInfo.Column("price_currency_code", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSkuDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSkuDetails = new TableInfo("sku_details", _columnsSkuDetails, _foreignKeysSkuDetails, _indicesSkuDetails);
                final TableInfo _existingSkuDetails = TableInfo.read(_db, "sku_details");
                if (!_infoSkuDetails.equals(_existingSkuDetails)) {
                    throw new IllegalStateException("Migration didn't properly handle sku_details(com.dorridex.me.engine.billing.bean.SkuLocalBean).\n"
                            + " Expected:\n" + _infoSkuDetails + "\n"
                            + " Found:\n" + _existingSkuDetails);
                }
            }
        }, "7cd4d01546b3a252d8aa196cf2374dc0");
        // Builds the SQLite helper configuration from the caller's context and database name, with
        // the RoomOpenHelper as its callback. The configured factory then creates the helper,
        // which drives the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These must be the same six table names created above; writes to a table left out of this
        // list would not notify observers.
        return new InvalidationTracker(this, "horoscopes", "characteristic", "abtest_server_db", "forecast_bean", "user_horoscope", "sku_details");
    }

    @Override
    public void clearAllTables() {
        // Empties every table in one transaction; characteristic goes before the horoscopes it
        // refers to.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // If any DELETE throws, setTransactionSuccessful is never reached, so endTransaction in
        // the finally block rolls every delete back.
        super.beginTransaction();
        try {
            _db.execSQL("DELETE FROM `characteristic`");
            _db.execSQL("DELETE FROM `horoscopes`");
            _db.execSQL("DELETE FROM `abtest_server_db`");
            _db.execSQL("DELETE FROM `forecast_bean`");
            _db.execSQL("DELETE FROM `user_horoscope`");
            _db.execSQL("DELETE FROM `sku_details`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Double-checked lazy creation. The fast path reads the volatile field without locking, and
     * the recheck under this database's monitor makes sure only one HoroscopeDaoImpl is ever
     * created for this database.
     */
    @Override
    public HoroscopeDao getHoroscopeDao() {
        if (horoscopeDao != null) {
            return horoscopeDao;
        } else {
            synchronized (this) {
                if (horoscopeDao == null) {
                    horoscopeDao = new HoroscopeDaoImpl(this);
                }
                return horoscopeDao;
            }
        }
    }

    /**
     * Same lazy pattern as getHoroscopeDao. The instance is a ForecastDaoImpl, held and returned
     * as ForecastDao.
     */
    @Override
    public ForecastDao getCharacteristicDao() {
        if (characteristicDao != null) {
            return characteristicDao;
        } else {
            synchronized (this) {
                if (characteristicDao == null) {
                    characteristicDao = new ForecastDaoImpl(this);
                }
                return characteristicDao;
            }
        }
    }

    /**
     * Same lazy pattern; creates and reuses a single AbTestServerDaoImpl.
     */
    @Override
    public AbTestServerDao getAbTestDao() {
        if (abTestDao != null) {
            return abTestDao;
        } else {
            synchronized (this) {
                if (abTestDao == null) {
                    abTestDao = new AbTestServerDaoImpl(this);
                }
                return abTestDao;
            }
        }
    }

    /**
     * Same lazy pattern, stored in userHoroscopeDao: creates and reuses a single
     * UserHoroscopeDaoImpl.
     */
    @Override
    public UserHoroscopeDao getForecastDao() {
        if (userHoroscopeDao != null) {
            return userHoroscopeDao;
        } else {
            synchronized (this) {
                if (userHoroscopeDao == null) {
                    userHoroscopeDao = new UserHoroscopeDaoImpl(this);
                }
                return userHoroscopeDao;
            }
        }
    }

    /**
     * Same lazy pattern; creates and reuses a single SkuDetailsDaoImpl.
     */
    @Override
    public SkuDetailsDao getSkuDao() {
        if (skuDao != null) {
            return skuDao;
        } else {
            synchronized (this) {
                if (skuDao == null) {
                    skuDao = new SkuDetailsDaoImpl(this);
                }
                return skuDao;
            }
        }
    }
}
