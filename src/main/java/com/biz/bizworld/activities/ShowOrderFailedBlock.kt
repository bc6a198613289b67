/*
 * Shows a short "Failed to create order" toast; CreateOrderBlock calls it on the main thread.
 */
package com.biz.bizworld.activities

import android.widget.Toast

    internal class ShowOrderFailedBlock(
        private val activity: DashboardOptionsActivity
    ) {
        operator fun invoke() {
            Toast.makeText(activity, "Failed to create order", Toast.LENGTH_SHORT).show()
        }
    }
