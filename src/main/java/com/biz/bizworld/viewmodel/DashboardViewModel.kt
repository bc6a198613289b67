/*
 * Keeps the dashboard's banners, linked users and member cards in one state flow that the UI
 * observes, and fills it from three remote list calls. Every request goes through callApi, which
 * sets the loading flag, turns connectivity, HTTP and other failures into an error message, and
 * clears the flag at the end. Two sync-bus streams collected from init trigger single-list
 * reloads, and a separate path pushes cached lists in while offline. A full fetch writes the
 * resulting state to the app-level cache.
 */
package com.biz.bizworld.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.biz.bizworld.BizWorldApp
import com.biz.bizworld.data.model.BannerModel
import com.biz.bizworld.data.model.BizObject
import com.biz.bizworld.utils.NoConnectivityException
import com.biz.bizworld.utils.RetrofitInstance
import com.biz.bizworld.worker.SyncEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import retrofit2.HttpException

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts with isLoading true so the first frame shows loading before any fetch has begun.
     */
    private val _uiState = MutableStateFlow(DashboardUiState(isLoading = true))
    val uiState: StateFlow<DashboardUiState> = _uiState

    companion object {
        const val IMAGE_BASE = "https://app.sample.example//"
    }

    init {
        // Reload the cards whenever a sync signals a refresh
        viewModelScope.launch {
            // Each collector lives as long as viewModelScope, and every emission starts its own
            // independent callApi request.
            SyncEventBus.refreshBizCards.collect {
                updateBizCard()
            }
        }
        viewModelScope.launch {
            SyncEventBus.refreshBizLinks.collect {
                updateBizLink()
            }
        }
    }
    /**
     * Lets the UI dismiss a shown message without touching the loaded lists.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun fetchAllData() {
        callApi {

            // supervisorScope stops one failing request from cancelling the other two; its
            // exception still surfaces at its await, which skips the state update and cache save
            // and lands in callApi's handlers.
            supervisorScope {

                val bannerDeferred = async { RetrofitInstance.apiService.getAllBanners() }
                val linkDeferred = async { RetrofitInstance.apiService.getAllBizLinks() }
                val cardDeferred = async { RetrofitInstance.apiService.getAllBizCards() }

                // All three requests are already running; the awaits only collect their results in
                // a fixed order.
                val bannerRes = bannerDeferred.await()
                val linkRes = linkDeferred.await()
                val cardRes = cardDeferred.await()

                // A list whose response reports success false keeps its previous value; for
                // example, banners succeeding and cards failing gives new images with the old
                // cards. The error text depends on the banner response alone.
                _uiState.update { currentState ->
                    currentState.copy(
                        images = if (bannerRes.success)
                            bannerRes.data.images
                        else
                            currentState.images,

                        bizLinks = if (linkRes.success)
                            linkRes.data.relatedUsers
                        else
                            currentState.bizLinks,

                        bizCards = if (cardRes.success)
                            cardRes.data.members
                        else
                            currentState.bizCards,

                        error = if (!bannerRes.success) "Failed to load data" else null
                    )
                }
                // What this fetch loaded is what the offline dashboard shows later.
                getApplication<BizWorldApp>().saveDashboardCache(_uiState.value)
            }
        }
    }

    /**
     * Shows the cached lists (BizWorldApp.loadCachedDashboard) while there is no connection.
     */
    fun injectCachedData(
        bizLinks: List<BizObject.BizLinkData>,
        bizCards: List<BizObject.BizCardData>,
        images: List<BannerModel.Banners>
    ) {
        // Replaces all three lists at once and leaves isLoading and error as they are.
        _uiState.update { it.copy(bizLinks = bizLinks, bizCards = bizCards, images = images) }
    }

    fun updateBizCard() {
        callApi {
            val res = RetrofitInstance.apiService.getAllBizCards()
            if (res.success) {
                // Only the cards change; an unsuccessful response leaves the current cards in
                // place.
                _uiState.update { it.copy(bizCards = res.data.members) }
            }
        }
    }

    fun updateBizLink() {
        callApi {
            val res = RetrofitInstance.apiService.getAllBizLinks()
            if (res.success) {
                _uiState.update { it.copy(bizLinks = res.data.relatedUsers) }
            }
        }
    }

    /**
     * Clearing the error first keeps an earlier failure message from outliving a new request.
     */
    private fun callApi(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                block()
            } catch (e: NoConnectivityException) {
                _uiState.update { it.copy(error = "No Internet Connection") }
                // The finally block still runs after this return, so loading is switched off.
                return@launch
            } catch (e: HttpException) {
                val response = e.response()
                val errorBody = response?.errorBody()?.string()
                // A 500 gets fixed text; other codes use the JSON body's message field, falling
                // back to generic text when the body is absent, not JSON, or lacks that field.
                val msg = if (e.code() == 500) {
                    "Server error. Please try again later."
                } else {
                    try {
                        if (errorBody != null) JSONObject(errorBody)
                            .optString("message", "Something went wrong")
                        else "Something went wrong"
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        "Something went wrong"
                    }
                }
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(error = "Error: $msg") }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                _uiState.update { it.copy(error = "Error: ${e.localizedMessage}") }
            } finally {
                // Runs after success and every failure, so the loading indicator always clears.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }
}
