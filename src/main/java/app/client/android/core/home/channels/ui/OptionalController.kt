/*
 * Hosts one child controller inside an empty layout: the class given by the navigator's
 * localStoreClass, created by reflection and passed this controller's arguments when it has a
 * Bundle constructor.
 */
package app.client.android.core.home.channels.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.stlouis.android.hc.R

/**
 * The local store page: the navigator's local store screen (the catalog where the app has one,
 * otherwise its home screen), built with this page's arguments.
 */
class OptionalController(args: Bundle?) : BaseController(args) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_empty, container, false) as ViewGroup
        view.id = R.id.fragment_container
        val childRouter = getChildRouter(view)
        // A root is set only when the router has none, so a child restored with the router is
        // kept, not replaced.
        if (!childRouter.hasRootController()) {
            val localStore = ServiceLocator.getInstance().navigator.localStoreClass
            val controller = try {
                localStore.getConstructor(Bundle::class.java).newInstance(args)
            } catch (e: NoSuchMethodException) {
                // With no constructor taking a Bundle, the no-argument one is used and the
                // arguments are not passed; the class must still be a Controller for the cast
                // below.
                localStore.getConstructor().newInstance()
            }
            childRouter.setRoot(RouterTransaction.with(controller as Controller))
        }
        return view
    }
}
