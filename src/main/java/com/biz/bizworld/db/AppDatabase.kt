/*
 * Keeps one Room database for the queued cards and links and hands out both DAOs over it. Every
 * caller goes through getDatabase, so all DAOs share that one instance.
 */
package com.biz.bizworld.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.biz.bizworld.db.dao.BizCardDao
import com.biz.bizworld.db.dao.BizLinkDao
import com.biz.bizworld.db.entity.BizCardEntity
import com.biz.bizworld.db.entity.BizLinkEntity

/**
 * The offline queue of scanned cards and links. Room builds AppDatabase_Impl, which holds the
 * schema (version 2) and the DAO getters.
 */
@Database(entities = [BizCardEntity::class, BizLinkEntity::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun bizCardDao(): BizCardDao

    abstract fun bizLinkDao(): BizLinkDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the database is built,
            // and the second null check inside synchronized stops two threads from building two
            // databases. A schema version change drops the tables instead of migrating them, so
            // queued rows are lost.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "bizworld_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
