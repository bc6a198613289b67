package com.biz.bizworld.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A business card scanned without a connection, kept until BizCardSyncWorker has sent it.
 */
@Entity(tableName = "offline_bizcards")
data class BizCardEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val base64Image: String,
    val timestamp: Long = System.currentTimeMillis()
)
