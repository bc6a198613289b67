/*
 * Builds and manages a Room SQLite database with two offline tables, one of base64 image text and
 * one of QR values, each keyed by an autoincrement id and stamped with a timestamp.
 * createOpenHelper hands Room a delegate that creates, drops, validates and opens this schema at
 * version 2. Opening records the live connection and starts the invalidation tracker on both
 * tables. clearAllTables empties both tables in one transaction, then checkpoints and vacuums the
 * file. The two DAO accessors each lazily build one instance, which is then shared by every caller
 * through double-checked locking on volatile fields.
 */
package com.biz.bizworld.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.biz.bizworld.db.dao.BizCardDao;
import com.biz.bizworld.db.dao.BizCardDao_Impl;
import com.biz.bizworld.db.dao.BizLinkDao;
import com.biz.bizworld.db.dao.BizLinkDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO built under the lock is seen fully built by threads that read it
     * without the lock; null until first requested.
     */
    private volatile BizCardDao _bizCardDao;
    private volatile BizLinkDao _bizLinkDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version, which Room compares with the version stored in the file to
        // decide whether to create, migrate or drop the tables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column names, types and NOT NULL flags here must match what onValidateSchema
                // expects, or every open fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_bizcards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `base64Image` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_bizlinks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `qrValue` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room reads this row on later opens and compares it with the first hash passed to
                // RoomOpenHelper, so the two literals must stay equal.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f630ea972fc478500651811e849542ab')");
            }

            // Used for destructive migration: only the two data tables are dropped, so their rows
            // are lost, and each registered callback is told after the drop.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `offline_bizcards`");
                _db.execSQL("DROP TABLE IF EXISTS `offline_bizlinks`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Runs only when the file is new, after createAllTables, and just forwards to the
            // registered callbacks.
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker is initialised on this connection, so
                // that callbacks run against a database whose changes are already tracked.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : AppDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            // Runs before any migration step; onPostMigrate, which runs after it, does no work.
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Compares the expected shape of each table with what is read from the file. The first
            // mismatch returns false with an Expected/Found message naming the entity class, and
            // any later table is then not checked.
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsOffline_bizcards = new HashMap<>(3);
                // Arguments are name, SQL type, not-null true, primary-key position (1 for id, 0
                // for the other columns), no default value, and where the column was declared.
                _columnsOffline_bizcards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOffline_bizcards.put("base64Image", new TableInfo.Column("base64Image", "TEXT", true, 0, null, 1));
                _columnsOffline_bizcards.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysOffline_bizcards = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesOffline_bizcards = new HashSet<>(0);
                TableInfo _infoOffline_bizcards = new TableInfo("offline_bizcards", _columnsOffline_bizcards, _foreignKeysOffline_bizcards, _indicesOffline_bizcards);
                // Reads the table as it really exists in the opened file, for the equality check
                // below.
                TableInfo _existingOffline_bizcards = TableInfo.read(_db, "offline_bizcards");
                if (!_infoOffline_bizcards.equals(_existingOffline_bizcards)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_bizcards(com.biz.bizworld.db.entity.BizCardEntity).\n Expected:\n" + _infoOffline_bizcards + "\n Found:\n" + _existingOffline_bizcards);
                }
                HashMap<String, TableInfo.Column> _columnsOffline_bizlinks = new HashMap<>(3);
                _columnsOffline_bizlinks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOffline_bizlinks.put("qrValue", new TableInfo.Column("qrValue", "TEXT", true, 0, null, 1));
                _columnsOffline_bizlinks.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysOffline_bizlinks = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesOffline_bizlinks = new HashSet<>(0);
                TableInfo _infoOffline_bizlinks = new TableInfo("offline_bizlinks", _columnsOffline_bizlinks, _foreignKeysOffline_bizlinks, _indicesOffline_bizlinks);
                TableInfo _existingOffline_bizlinks = TableInfo.read(_db, "offline_bizlinks");
                if (!_infoOffline_bizlinks.equals(_existingOffline_bizlinks)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_bizlinks(com.biz.bizworld.db.entity.BizLinkEntity).\n Expected:\n" + _infoOffline_bizlinks + "\n Found:\n" + _existingOffline_bizlinks);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f630ea972fc478500651811e849542ab", "eac1a695f1627283eeaeb97802dbc977");
        // The RoomOpenHelper is the callback, so the helper made by the factory drives the
        // delegate above whenever the database is opened.
        SupportSQLiteOpenHelper.Configuration _sqCfg = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqCfg);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views, so only the two named
        // tables are observed for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "offline_bizcards", "offline_bizlinks");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Rejects a call made on the main thread, since the deletes and the VACUUM can block for a
        // long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together or neither does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `offline_bizcards`");
            _db.execSQL("DELETE FROM `offline_bizlinks`");
            super.setTransactionSuccessful();
        } finally {
            // These steps sit in finally, so they run even if a delete throws. The checkpoint
            // writes the WAL back into the main file, and VACUUM runs only when no outer
            // transaction is open, because SQLite refuses VACUUM inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Each DAO reports the type converters it needs, keyed by its interface, so Room can check
        // them when the database is built.
        _typeConvertersMap.put(BizCardDao.class, BizCardDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(BizLinkDao.class, BizLinkDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs or auto-migrations are declared, so both methods return empty
        // collections.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoSpecs) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override // com.biz.bizworld.db.AppDatabase
    public BizCardDao bizCardDao() {
        // Fast path with no locking. The repeated null check inside synchronized stops two racing
        // threads from each building their own DAO.
        if (this._bizCardDao != null) {
            return this._bizCardDao;
        }
        synchronized (this) {
            if (this._bizCardDao == null) {
                this._bizCardDao = new BizCardDao_Impl(this);
            }
            return this._bizCardDao;
        }
    }

    @Override // com.biz.bizworld.db.AppDatabase
    public BizLinkDao bizLinkDao() {
        // Same double-checked pattern as bizCardDao, and it locks on the same object.
        if (this._bizLinkDao != null) {
            return this._bizLinkDao;
        }
        synchronized (this) {
            if (this._bizLinkDao == null) {
                this._bizLinkDao = new BizLinkDao_Impl(this);
            }
            return this._bizLinkDao;
        }
    }
}
