/*
 * Applies the start screen's view state to the Main activity. Authorization shows the splash
 * screen unless a dialog is already on top. Closed sets up the navigation bar and page area, opens
 * the page router and dismisses the top dialog before any article intent is handled. Loading and
 * null change nothing.
 */
package app.main.flow

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.stlouis.android.hc.R
import androidx.lifecycle.Observer

class MainStateObserver(private val main : Main) : Observer<StartContract.ViewState> {
    override fun onChanged(t: StartContract.ViewState?) {
        when(t) {
            StartContract.ViewState.Authorization -> {
                if (main.getTopDialogController() == null) {
                    main.showSplashScreen()
                }
            }
            StartContract.ViewState.Closed -> {
                if (main.pageController.supportsBackNavigation()) {
                    main.navigationBarContainer.apply {
                        visibility = View.VISIBLE
                    }
                } else {
                    main.navigationBarContainer.apply {
                        visibility = View.GONE
                    }

                    // Without back navigation the bar is gone, so the container's bottom margin is
                    // zeroed; the cast assumes the container's layout params are margin params.
                    main.findViewById<View>(R.id.viewcontroller_container).apply {
                        (layoutParams as ViewGroup.MarginLayoutParams).apply {
                            bottomMargin = 0
                        }
                    }
                }

                main.openPageRouterIfEmpty()
                // When the top dialog is the router's last, the whole dialog stack goes back to
                // root; otherwise only the current dialog is popped.
                main.getTopDialogController()?.also { dialog ->
                    if (main.isTopDialogLast()) {
                        main.getDialogRouter().popToRoot()
                    } else {
                        // Hide the dialog's view before it is dismissed
                        dialog.view?.apply {
                            alpha = 0f
                        }
                        main.getDialogRouter().popCurrentController()
                    }
                }
            }
            else -> {}
        }

        // Done after the when, so the page router is open and the dialog is gone before the
        // activity's intent is handled.
        if (t == StartContract.ViewState.Closed) {
            main.handleArticleIntent(main.intent)
        }
    }

}
