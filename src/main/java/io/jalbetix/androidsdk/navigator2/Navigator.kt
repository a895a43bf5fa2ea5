package io.jalbetix.androidsdk.navigator2

import io.jalbetix.androidsdk.navigator.js.JsNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both lateinit properties must be assigned before either navigation call, or access throws.
 */
class Navigator {
    lateinit var jsNavigator: JsNavigator
    lateinit var scope: CoroutineScope

    internal suspend fun goBackward(callback: (Boolean?, Exception?) -> Unit) {
        // Launches a child-free job in a new scope sharing scope's context, so the suspend call
        // returns before the callback runs.
        CoroutineScope(scope.coroutineContext).launch {
            val result: Boolean
            // Any failure, including a missing or non-Boolean result, is reported as a parse error
            try {
                // A null or non-Boolean return fails the cast and reaches the catch.
                result = jsNavigator
                    .getFunction("previousScreen")
                    .call() as Boolean
            } catch (e: Exception) {
                callback(null, Exception("Could not parse return"))
                return@launch
            }
            // Called outside the try so an exception thrown by the callback itself is not reported
            // as a parse error.
            callback(result, null)
        }
    }

    /**
     * Mirrors goBackward, calling nextScreen instead of previousScreen.
     */
    internal suspend fun goForward(callback: (Boolean?, Exception?) -> Unit) {
        CoroutineScope(scope.coroutineContext).launch {
            val result: Boolean
            // Any failure, including a missing or non-Boolean result, is reported as a parse error
            try {
                result = jsNavigator
                    .getFunction("nextScreen")
                    .call() as Boolean
            } catch (e: Exception) {
                callback(null, Exception("Could not parse return"))
                return@launch
            }
            callback(result, null)
        }
    }

    companion object
}
