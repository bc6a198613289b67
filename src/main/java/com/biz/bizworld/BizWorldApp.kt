package com.biz.bizworld

import android.app.Application
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.work.Configuration
import com.biz.bizworld.db.AppDatabase
import com.biz.bizworld.utils.PreferenceManager
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.viewmodel.DashboardUiState
import com.google.gson.Gson

class BizWorldApp : Application(), Configuration.Provider, CameraXConfig.Provider {

    /**
     * Built on first access, not when the application object is constructed.
     */
    val database by lazy { AppDatabase.getDatabase(this) }

    // WorkManager starts on its first getInstance with this configuration (the sync workers).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    // The camera implementation ProcessCameraProvider uses for the scan screen's preview.
    override fun getCameraXConfig(): CameraXConfig = Camera2Config.defaultConfig()

    override fun onCreate() {
        super.onCreate()
        
        // RetrofitInstance 초기화
        val preferenceManager = PreferenceManager.getInstance(applicationContext)
        // Done here because Application.onCreate runs before any activity or service is created.
        RetrofitInstance.initialize(applicationContext, preferenceManager)
        
        // 데이터베이스 초기화
        AppDatabase.getDatabase(this)
    }

    /**
     * Keeps the lists of the last successful DashboardViewModel.fetchAllData, for the offline
     * dashboard. Stored with the other preferences, so logging out clears it.
     */
    fun saveDashboardCache(state: DashboardUiState) {
        val cached = DashboardUiState(images = state.images, bizLinks = state.bizLinks, bizCards = state.bizCards)
        PreferenceManager.getInstance(this).setString(DASHBOARD_CACHE, Gson().toJson(cached))
    }

    /**
     * The cached dashboard lists; empty lists when nothing was cached yet.
     */
    fun loadCachedDashboard(): DashboardUiState {
        val json = PreferenceManager.getInstance(this).getString(DASHBOARD_CACHE)
        if (json.isBlank()) return DashboardUiState()
        return Gson().fromJson(json, DashboardUiState::class.java)
    }

    companion object {
        private const val DASHBOARD_CACHE = "dashboard_cache"
    }
}
