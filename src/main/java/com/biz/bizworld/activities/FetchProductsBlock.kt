/*
 * Loads all products from the API into the shared list state; an unsuccessful reply leaves the
 * earlier list unchanged, and thrown errors pass to the caller.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.OrderModel
import com.biz.bizworld.utils.RetrofitInstance

    internal class FetchProductsBlock(
        private val products: MutableState<List<OrderModel.Product>>
    ) : suspend () -> Unit {
        override suspend fun invoke() {
            val response = RetrofitInstance.apiService.fetchAllProducts()
            if (response.success) {
                products.value = response.data.products
            }
        }
    }
