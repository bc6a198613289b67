/*
 * Subclasses IOException, so OkHttp and Retrofit callers catch it like any other network failure.
 */
package com.biz.bizworld.utils

import java.io.IOException

class NoConnectivityException : IOException("No Internet Connection")
