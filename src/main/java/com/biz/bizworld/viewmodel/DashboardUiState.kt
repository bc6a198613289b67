package com.biz.bizworld.viewmodel

import com.biz.bizworld.data.model.BannerModel
import com.biz.bizworld.data.model.BizObject

/**
 * Lists default to empty so the dashboard can render before data arrives; a null error means no
 * error.
 */
data class DashboardUiState(
    val images: List<BannerModel.Banners> = emptyList<BannerModel.Banners>(),
    val bizLinks: List<BizObject.BizLinkData> = emptyList<BizObject.BizLinkData>(),
    val bizCards: List<BizObject.BizCardData> = emptyList<BizObject.BizCardData>(),
    val isLoading: Boolean = false,
    val error: String? = null
)
