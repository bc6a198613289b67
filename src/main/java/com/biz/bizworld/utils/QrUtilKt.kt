package com.biz.bizworld.utils

import androidx.compose.foundation.pager.PagerState
import com.biz.bizworld.data.model.ProfileModel

// Function to scroll to the previous page, wrapping from the first page to the last
suspend fun scrollToPreviousPage(
    pagerState: PagerState,
    qrIdList: List<ProfileModel.QrId>?
) {
    // From page 0 this targets index size, not size - 1, so it expects one page beyond the list; a
    // null list gives page 0.
    val previousPage = if (pagerState.currentPage == 0) qrIdList?.size ?: 0 else pagerState.currentPage - 1
    pagerState.animateScrollToPage(previousPage)
}

// Function to scroll to the next page, wrapping from the last page to the first
suspend fun scrollToNextPage(
    pagerState: PagerState,
    qrIdList: List<ProfileModel.QrId>?
) {
    // Wraps only when the current page equals the list size; a null list never matches, so the
    // page always advances.
    val nextPage = if (pagerState.currentPage == qrIdList?.size) 0 else pagerState.currentPage + 1
    pagerState.animateScrollToPage(nextPage)
}
