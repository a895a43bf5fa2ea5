/*
 * Shows a splash screen whose two buttons report a free-trial or sign-in choice to an optional
 * SplashListener and which also forwards activity results to it. The screen has two layouts: a
 * buttons state and a loading state with a progress bar. onSaveViewState records which one is
 * visible by checking the progress bar, and onRestoreViewState shows the same state again before
 * the base restore runs. Subclasses may override both state methods.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.di.ServiceLocator
import app.features.NewsApi
import app.fragments.webviewer.ActivityResultHandler
import app.fragments.webviewer.BaseController
import com.evsanor.stlouis.android.hc.R

open class SplashController2 : BaseController(),
        ActivityResultHandler {

    /**
     * Bundle key for the flag that is true when the loading state was showing at save time.
     */
    protected val stateKey = "splash_save_state"

    var listener: SplashListener? = null

    /**
     * Reports a tutorial view to the tracker on each attach, so reattaching reports it again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        activity?.let {
            ServiceLocator.getInstance().tracker.onTutorialShown(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_splash, container, false)
        // On large screens the bottom logo is drawn at 90% size.
        if (NewsApi.isLargeScreen()) {
            (view.findViewById<View>(R.id.powered_by_pressreader) as ImageView)
            .apply {
                scaleX = 0.9f
                scaleY = 0.9f
            }

        }

        // The numeric kind picks the callback in ClickListener: 0 for try-for-free, 1 for sign-in.
        view.findViewById<View>(R.id.splash_try_for_free).setOnClickListener(ClickListener(0, this))
        view.findViewById<View>(R.id.splash_sign_in).setOnClickListener(ClickListener(1, this))

        val resources = resources
        // resources is null while the controller has no activity; the caption view keeps its
        // layout text unless a non-empty string is found.
        val caption = resources?.getString(R.string.onboarding_splash_text)
        if (!caption.isNullOrEmpty()) {
            val captionView = view.findViewById<TextView>(R.id.caption)
            captionView?.text = caption
        }

        return view
    }

    override fun handleActivityResult(controller: BaseController, resultCode: Int,
                                   data: Intent?): Boolean {
        // Without a listener every result reports as unhandled.
        return listener?.onActivityResult2(controller, resultCode, data) ?: false
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        val showLoadingState = savedViewState.getBoolean(stateKey, false)
        if (showLoadingState) {
            showLoadingState()
        } else if(!showLoadingState) {
            showButtonsState()
        }

        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // The progress bar's visibility alone decides the saved flag, since only showLoadingState
        // makes it visible.
        val showLoadingState = view.findViewById<View>(R.id.progressBar).visibility == View.VISIBLE
        outState.putBoolean(stateKey, showLoadingState)
        super.onSaveViewState(view, outState)
    }

    open fun showLoadingState() {
        view?.let { view ->
            val layoutTransition = (view.findViewById<View>(R.id.center_logo) as RelativeLayout).layoutTransition
            // Without a layout transition on the logo group, the buttons become INVISIBLE and keep
            // their space, while the bottom logo is hidden; with a transition, the buttons are
            // removed (GONE) so the layout can animate and the bottom logo is shown.
            val keepButtons = layoutTransition == null
            view.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            view.findViewById<View>(R.id.splash_sign_in).visibility = if (keepButtons) View.INVISIBLE else View.GONE
            view.findViewById<View>(R.id.splash_try_for_free).visibility = if (keepButtons) View.INVISIBLE else View.GONE
            view.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.powered_by_pressreader).visibility = if (keepButtons) View.GONE else View.VISIBLE
        }

    }

    open fun showButtonsState() {
        view?.let { view ->
            view.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            view.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            view.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            view.findViewById<View>(R.id.progressBar).visibility = View.GONE
            view.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE

            val buttons = view.findViewById<View>(R.id.buttons_view) as ViewGroup
            // Registers a transition listener on both the buttons group and the logo group each
            // time this state is shown; both groups must have a layout transition here.
            buttons.layoutTransition.addTransitionListener(SelfRemovingLayoutListener(buttons))

            val centerLogo = view.findViewById<View>(R.id.center_logo) as ViewGroup
            centerLogo.layoutTransition.addTransitionListener(SelfRemovingLayoutListener(centerLogo))
        }
    }

    /**
     * owner is typed Any and cast back to SplashController2 on each click; only kinds 0 and 1 are
     * handled, and any other kind throws.
     */
    private class ClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {

        override fun onClick(view: View) {
            when(kind) {
                0 -> {
                    val owner = owner as SplashController2
                    owner.listener?.onTryForFree()
                }
                1 -> {
                    val owner = owner as SplashController2
                    owner.listener?.onSignIn()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Receives the splash choices and any activity results; handleActivityResult returns its
     * Boolean to tell whether the result was handled.
     */
    interface SplashListener {
        fun onTryForFree()
        fun onSignIn()

        fun onActivityResult2(controller: BaseController, resultCode: Int, data: Intent?): Boolean
    }
}
