/*
 * Click action that stores its product as the shared selection, which recomposes readers such as
 * the product cards.
 */
package com.biz.bizworld.activities

import androidx.compose.runtime.MutableState
import com.biz.bizworld.data.model.OrderModel

    internal class SelectProductAction(
        private val product: OrderModel.Product,
        private val selectedProduct: MutableState<OrderModel.Product?>
    ) : () -> Unit {
        override fun invoke() {
            selectedProduct.value = product
        }
    }
