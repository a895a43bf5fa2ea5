/*
 * Builds a full-screen, vertically centered card with an image, a title, body text and two
 * buttons, and closes it with a result code. The main button calls the listener, which is expected
 * to be set by then. The secondary button and Back finish with RESULT_CANCELED, which also clears
 * legacy state on the activity. An OK result from another controller hides this view and finishes
 * with OK.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.di.ServiceLocator
import app.features.NewsApi
import app.fragments.webviewer.ActivityResultHandler
import app.fragments.webviewer.BaseController
import app.reader.ui.LayoutBuilder
import app.reader.ui.addBorderlessButton
import app.reader.ui.addButton
import app.reader.ui.addCardTitle
import app.reader.ui.addImage
import app.reader.ui.addText
import app.reader.ui.layout
import com.evsanor.stlouis.android.hc.R

class OnboardingIntroController(bundle: Bundle) : BaseController(bundle), ActivityResultHandler {
    var listener: IntroListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedViewState: Bundle?): View {
        val ctx: Context = container.context
        val layoutBuilder = LayoutBuilder(ctx)
        // A missing mode falls back to MODE_INTRO, and any value other than MODE_UPGRADE is
        // treated as intro.
        val mode = args.getString("MODE_KEY", "MODE_INTRO")

        // The upgrade title is passed as a resource id, the intro title as resolved text
        val title: Any = if ("MODE_UPGRADE" == mode) R.string.onboarding_open_banner_title
        else ctx.resources.getString(R.string.onboarding_intro_title)

        // The app name fills the format placeholder in the intro text.
        val text = String.format(ctx.resources.getString(R.string.onboarding_intro_text),
                ctx.resources.getString(R.string.app_name))

        layoutBuilder.addImage(R.drawable.onboarding_intro_image, vertPadding = NewsApi.dpToPx(20))
                .addCardTitle(title, vertPadding = NewsApi.dpToPx(12))
                .addText(text, vertPadding = NewsApi.dpToPx(18))
                .addButton(R.string.onboarding_intro_choose, vertPadding = NewsApi.dpToPx(2),
                        id = R.id.btn_onboarding_intro_choose,
                        onClick = { listener!!.onIntroAction() })
                .addBorderlessButton(R.string.maybe_later, id = R.id.btn_maybe_later,
                        onClick = {
                            finishWithResult(Activity.RESULT_CANCELED)
                        })

        val root: LinearLayout = layoutBuilder.layout
        root.gravity = Gravity.CENTER_VERTICAL
        root.background = ContextCompat.getDrawable(ctx, R.drawable.banner_bg)

        // The screen view is tracked only in intro mode, and only while an activity is attached.
        if ("MODE_UPGRADE" != mode) {
            activity?.run {
                ServiceLocator.getInstance().compositeTracker.onScreenViewed(this)
            }
        }

        // MATCH_PARENT in both directions lets the card fill its FrameLayout container.
        root.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return root
    }

    fun finishWithResult(resultCode: Int): Boolean {
        // The controller finishes first, and legacy state is cleared only for a cancel. The value
        // from the finish call is what gets returned.
        val destructed = finishWithTargetController(resultCode)
        if (resultCode == Activity.RESULT_CANCELED)
            activityAsBase?.clearLegacyState()
        return destructed
    }

    override fun handleBack(): Boolean {
        finishWithResult(Activity.RESULT_CANCELED)
        // Back is always consumed here, so it never reaches the default handling.
        return true
    }

    interface IntroListener {
        fun onIntroAction()
    }

    override fun handleActivityResult(controller: BaseController, resultCode: Int,
                                   data: Intent?): Boolean {
        // Only RESULT_OK is handled. Any other code returns false and leaves the result unhandled.
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // The view becomes fully transparent before the controller finishes.
                view?.alpha = 0f
                finishWithResult(resultCode)
            }
            else -> false
        }
    }
}
