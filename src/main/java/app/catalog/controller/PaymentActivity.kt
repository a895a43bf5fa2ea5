package app.catalog.controller

import android.content.Context
import android.os.Bundle
import app.di.ServiceLocator
import app.torsatra.BaseNavigator

/** The bundles screen's way to payment: its sign-in, on the context's router, with the collection's arguments. */
internal object PaymentActivity {
    @JvmStatic
    fun go(context: Context, args: Bundle) =
            ServiceLocator.getInstance().navigator.showSignIn(BaseNavigator.findRouter(context), args, -1)
}
