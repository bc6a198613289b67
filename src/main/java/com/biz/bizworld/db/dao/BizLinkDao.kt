/*
 * Declares the link queue's suspend operations: add a QR value and get its new row id, read every
 * queued link oldest first, and remove one link by its id.
 */
package com.biz.bizworld.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.biz.bizworld.db.entity.BizLinkEntity

@Dao
interface BizLinkDao {
    @Insert
    suspend fun insertLink(link: BizLinkEntity): Long

    @Query("SELECT * FROM offline_bizlinks ORDER BY timestamp ASC")
    suspend fun getAllUnsyncedLinks(): List<BizLinkEntity>

    @Delete
    suspend fun deleteLink(link: BizLinkEntity)
}
