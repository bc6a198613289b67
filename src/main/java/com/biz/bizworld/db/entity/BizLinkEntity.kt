package com.biz.bizworld.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A scanned QR value that could not be sent offline, kept until BizLinkSyncWorker has sent it.
 */
@Entity(tableName = "offline_bizlinks")
data class BizLinkEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val qrValue: String,
    val timestamp: Long = System.currentTimeMillis()
)
