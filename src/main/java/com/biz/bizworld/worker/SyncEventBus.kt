/*
 * Process-wide signals that tell observers to reload cards or links. Each flow keeps no replay or
 * buffer, so an emit with no collector is dropped; otherwise it suspends until the collectors take
 * it.
 */
package com.biz.bizworld.worker

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object SyncEventBus {
    private val _refreshBizCards = MutableSharedFlow<Unit>()
    val refreshBizCards: SharedFlow<Unit> = _refreshBizCards.asSharedFlow()

    suspend fun triggerBizCardRefresh() {
        _refreshBizCards.emit(Unit)
    }
    private val _refreshBizLinks = MutableSharedFlow<Unit>()
    val refreshBizLinks: SharedFlow<Unit> = _refreshBizLinks.asSharedFlow()

    suspend fun triggerBizLinkRefresh() {
        _refreshBizLinks.emit(Unit)
    }
}
