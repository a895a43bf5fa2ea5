package app.bootstrap

import android.app.Application
import app.main.flow.TrackerParams

/**
 * The app's Application: creates the bootstrap, which builds the service locator and the components.
 */
class NewsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppBootstrap.instance = AppBootstrap(this, TrackerParams())
    }
}
