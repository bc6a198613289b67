/*
 * Draws one product card of the grid, marking it selected when its id matches the shared selection
 * and giving it a click action that selects it.
 */
package com.biz.bizworld.activities

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.biz.bizworld.data.model.OrderModel

class ProductItemContent(
    private val items: List<OrderModel.Product>,
    private val activity: DashboardOptionsActivity,
    private val selectedProduct: MutableState<OrderModel.Product?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val product = items[index]
        val isSelected =
            selectedProduct.value?.id == product.id

        // Remembering by product keeps the same action instance across recompositions until the
        // item changes.
        val onClick =
            remember(product) { SelectProductAction(product, selectedProduct) }
        activity.ProductCard(product, isSelected, onClick)
    }
}
