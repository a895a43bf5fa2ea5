package io.jalbetix.androidsdk.navigator.js

import android.webkit.WebView
import org.json.JSONArray
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The navigator's script in a web view: its global functions are called through evaluateJavascript.
 */
class JsNavigator(private val webView: WebView) {

    fun getFunction(name: String) = JsFunction(name)

    inner class JsFunction(private val name: String) {
        /**
         * Calls the function with the given arguments and returns its JSON result as a Kotlin value
         * (Boolean, Number, String, JSONObject, JSONArray), or null for undefined and null.
         */
        suspend fun call(vararg args: Any?): Any? = suspendCoroutine { continuation ->
            val arguments = JSONArray(args.toList()).toString()
            webView.post {
                webView.evaluateJavascript("$name.apply(null, $arguments)") { result ->
                    val value = if (result == null || result == "null") null else JSONArray("[$result]").get(0)
                    continuation.resume(value)
                }
            }
        }
    }
}
