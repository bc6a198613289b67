/*
 * Gates network work for screens and wraps coroutine requests. isNetworkAvailable checks the
 * active network's transports, and withNetwork runs a block only when that check passes. callApi
 * launches on the given scope and runs the loading callbacks on Main around an IO call. It turns
 * each kind of failure into a toast, rethrows cancellation so the scope can stop the job, and
 * always runs onLoadingEnd through finally. Both launchApi forms only forward to callApi with
 * no-op loading callbacks.
 */
package com.biz.bizworld.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

object NetworkUtils {
    /**
     * True when there is an active network over Wi-Fi, cellular or Ethernet;
     * NetworkConnectionInterceptor throws NoConnectivityException before any request when this is
     * false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no default network, for example when offline, activeNetwork is null and the
        // capabilities are never queried.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Only these three transports count, so a network that reports any other transport alone
        // yields false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}

/**
 * Runs the block only when a network is available; otherwise shows the same text as
 * NoConnectivityException.
 */
fun Context.withNetwork(block: () -> Unit) {
    if (NetworkUtils.isNetworkAvailable(this)) block() else showToast("No Internet Connection")
}

/**
 * The screens' form of the view models' request wrappers: onLoadingStart and onLoadingEnd run on
 * Main around apiCall, which runs on IO; failures become a toast with the same texts the view
 * models put into their state.
 */
fun callApi(
    scope: CoroutineScope,
    context: Context,
    onLoadingStart: () -> Unit = {},
    onLoadingEnd: () -> Unit = {},
    apiCall: suspend () -> Unit
): Job = scope.launch(Dispatchers.Main) {
    // This runs before the try, so the finally block's onLoadingEnd always balances it, even when
    // apiCall throws.
    onLoadingStart()
    try {
        withContext(Dispatchers.IO) { apiCall() }
    } catch (e: CancellationException) {
        // Cancellation must be caught before the generic Exception branch, which would otherwise
        // swallow it as an error toast instead of letting the coroutine cancel.
        throw e
    } catch (e: NoConnectivityException) {
        showToast(context, "No Internet Connection")
    } catch (e: HttpException) {
        // The error body is read once; a 500 ignores it, other codes use its JSON "message".
        val errorBody = withContext(Dispatchers.IO) { e.response()?.errorBody()?.string() }
        // The default stays when the body is null, is not JSON, or lacks "message". A 400 with
        // {"message":"Bad input"} toasts "Error: Bad input", while a 400 with a plain-text body
        // fails to parse and toasts "Error: Something went wrong".
        var message = "Something went wrong"
        if (e.code() == 500) {
            message = "Server error. Please try again later."
        } else if (errorBody != null) {
            try {
                message = JSONObject(errorBody).optString("message", message)
            } catch (parseError: Exception) {
                parseError.printStackTrace()
            }
        }
        showToast(context, "Error: $message")
    } catch (e: Exception) {
        e.printStackTrace()
        showToast(context, "Error: ${e.localizedMessage}")
    } finally {
        // This runs on Main after success, after any handled failure and after cancellation.
        onLoadingEnd()
    }
}

/**
 * callApi without loading callbacks.
 */
fun launchApi(scope: CoroutineScope, context: Context, apiRequest: suspend () -> Unit): Job =
    callApi(scope, context, apiCall = apiRequest)

/**
 * Both launchApi functions compile to static methods taking (CoroutineScope, Context, Function1),
 * so this one needs a separate JVM name to avoid a clash.
 */
@JvmName("launchApiIn")
fun CoroutineScope.launchApi(context: Context, apiRequest: suspend () -> Unit): Job =
    launchApi(this, context, apiRequest)
