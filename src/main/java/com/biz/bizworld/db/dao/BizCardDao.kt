/*
 * Declares the card queue's suspend operations: add a card and get its new row id, read every
 * queued card oldest first, and remove one card by its id.
 */
package com.biz.bizworld.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.biz.bizworld.db.entity.BizCardEntity

@Dao
interface BizCardDao {
    @Insert
    suspend fun insertCard(card: BizCardEntity): Long

    @Query("SELECT * FROM offline_bizcards ORDER BY timestamp ASC")
    suspend fun getAllUnsyncedCards(): List<BizCardEntity>

    @Delete
    suspend fun deleteCard(card: BizCardEntity)
}
