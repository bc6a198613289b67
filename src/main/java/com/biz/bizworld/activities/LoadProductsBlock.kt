package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.utils.launchApi
import kotlinx.coroutines.CoroutineScope

    internal class LoadProductsBlock(
        private val scope: CoroutineScope,
        private val activity: DashboardOptionsActivity,
        private val products: MutableState<List<OrderModel.Product>>
    ) : suspend (CoroutineScope) -> Unit {
        // The product request runs in the captured scope, not in the effect's own scope.
        override suspend fun invoke(effectScope: CoroutineScope) {
            // Each call builds a new FetchProductsBlock that writes into the same products state
            // the caller holds.
            launchApi(scope, activity, FetchProductsBlock(products)::invoke)
        }
    }
