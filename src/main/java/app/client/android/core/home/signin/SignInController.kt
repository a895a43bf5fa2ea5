package app.client.android.core.home.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.authorization.AuthorizationFragment
import app.fragments.webviewer.BaseController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.stlouis.android.hc.R

/**
 * The sign-in screen of the new design (FeatureFlags.useNewSignIn), in place of the authorization
 * and registration screens: it holds the authorization screen, which leads on to registration.
 */
class SignInController(args: Bundle?) : BaseController(args) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_empty, container, false) as ViewGroup
        // a child router's container needs an id
        view.id = R.id.fragment_container
        val childRouter = getChildRouter(view)
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(AuthorizationFragment(args)))
            // the authorization screen closed (signed in, skipped or backed out of): so does this screen
            childRouter.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
                override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}
                override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
                    if (!childRouter.hasRootController()) router.popController(this@SignInController)
                }
            })
        }
        return view
    }
}
