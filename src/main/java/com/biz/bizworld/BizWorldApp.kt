package com.biz.bizworld

import android.app.Application
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance

class BizWorldApp : Application() {

    /**
     * Built on first access, not when the application object is constructed.
     */
    val database by lazy { AppDatabase.getDatabase(this) }

    override fun onCreate() {
        super.onCreate()
        
        // RetrofitInstance 초기화
        val preferenceManager = PreferenceManager.getInstance(applicationContext)
        // Done here because Application.onCreate runs before any activity or service is created.
        RetrofitInstance.initialize(applicationContext, preferenceManager)
        
        // 데이터베이스 초기화
        AppDatabase.getDatabase(this)
    }
}
