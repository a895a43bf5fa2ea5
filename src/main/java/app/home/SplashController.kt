/*
 * Drives the splash screen between two visual states. In the loading state a progress bar shows
 * and the logo, caption and buttons are hidden. In the buttons state the logo, caption and
 * sign-in/try-for-free buttons appear. The view starts in neither state, with the logo image
 * cleared and the progress bar hidden, until one of the show methods runs. Which state was active
 * is saved as a Boolean under stateKey and re-applied on restore. Button taps and activity results
 * are handed to the controller's listener.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.fragments.webviewer.BaseController
import com.evsanor.stlouis.android.hc.R

class SplashController : SplashController2()
{
    override fun showLoadingState()
    {
        val rootView = view
        if (rootView != null) {
            val rl = rootView.findViewById<RelativeLayout>(R.id.center_logo)
            // The presence of a layout transition on center_logo decides how the buttons are
            // hidden. Without a transition they turn INVISIBLE and keep their space. With one they
            // turn GONE, so the layout change can animate.
            val disableAnimations = rl.layoutTransition == null
            setLogoVisibility(View.INVISIBLE)
            rootView.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            rootView.findViewById<View>(R.id.splash_sign_in).visibility = if (disableAnimations) View.INVISIBLE else View.GONE
            rootView.findViewById<View>(R.id.splash_try_for_free).visibility = if (disableAnimations) View.INVISIBLE else View.GONE
            rootView.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean
    {
        // A missing listener reports the result as unhandled.
        return listener?.onActivityResult2(controller, resultCode, data) ?: false
    }

    override fun showButtonsState()
    {
        val rootView = view
        if (rootView != null) {
            setLogoVisibility(View.VISIBLE)
            rootView.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE

            // A transition listener is added only for groups that currently have a
            // LayoutTransition. A group without one gets no listener.
            val buttons = rootView.findViewById<ViewGroup>(R.id.buttons_view)
            val buttonLayoutTransition = buttons.layoutTransition
            buttonLayoutTransition?.addTransitionListener(SelfRemovingTransitionListener(buttons))

            val logo = rootView.findViewById<ViewGroup>(R.id.center_logo)
            val logoLayoutTransition = logo.layoutTransition
            logoLayoutTransition?.addTransitionListener(SelfRemovingTransitionListener(logo))
        }
    }

    /**
     * The logo drawable is loaded only while visible and cleared otherwise, so a hidden logo holds
     * no image. Calls made before a view exists, or on a layout without logo1, are ignored.
     */
    fun setLogoVisibility(visibility: Int)
    {
        val myView = view
        if (myView != null) {
            val logo1 = myView.findViewById<ImageView>(R.id.logo1)
            if (logo1 != null)
            {
                logo1.visibility = visibility
                if (visibility == View.VISIBLE)
                {
                    logo1.setImageResource(R.drawable.logo)
                }
                else
                {
                    logo1.setImageDrawable(null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState : Bundle?) : View
    {
        val rootView = inflater.inflate(R.layout.viewcontroller_splash, container, false)
        // The logo starts empty and the progress bar hidden, matching neither state until
        // showLoadingState or showButtonsState runs.
        rootView.findViewById<ImageView>(R.id.logo1).setImageDrawable(null)
        rootView.findViewById<View>(R.id.progressBar).visibility = View.GONE
        rootView.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
        // The constants 0 and 1 map to onTryForFree and onSignIn in SplashButtonClickListener.
        rootView.findViewById<View>(R.id.splash_try_for_free).setOnClickListener(SplashButtonClickListener(0, this))
        rootView.findViewById<View>(R.id.splash_sign_in).setOnClickListener(SplashButtonClickListener(1, this))
        return rootView
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle)
    {
        // A missing key reads as false, so a bundle saved without it restores the loading state.
        val t = savedViewState.getBoolean(stateKey, false)
        if (!t)
        {
            showLoadingState()
        }
        else if (t) showButtonsState()
        super.onRestoreViewState(view, savedViewState)
    }

    override fun onSaveViewState(view: View, outState: Bundle)
    {
        // The visibility of the sign-in button stands for the whole state. It is VISIBLE only
        // after showButtonsState, so loading, or a fresh view, is saved as false.
        val t = view.findViewById<View>(R.id.splash_sign_in).visibility == View.VISIBLE
        outState.putBoolean(stateKey, t)
        super.onSaveViewState(view, outState)
    }
}
