/*
 * Retrofit interface that BizWorldApiClient creates; it declares no endpoint methods.
 */
package com.biz.bizworld.utils

interface BizWorldApiService {

}
