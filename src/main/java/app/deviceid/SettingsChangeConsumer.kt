package app.deviceid

import app.account.rpc.HttpRequestHelper
import io.reactivex.functions.Consumer

/**
 * Points the request layer at the server chosen in the debug settings whenever that choice (or the
 * debug mode) changes, as the app's start does once.
 */
class SettingsChangeConsumer(private val observer: SettingsObserver) : Consumer<String> {
    override fun accept(key: String) {
        if (key == "debug_mode" || key == "debug_mode.server_mode") {
            val settings = observer.userSettings
            HttpRequestHelper.serverKey = (if (settings.isDebugMode) settings.serverKey else null) ?: "Productive"
        }
    }
}
