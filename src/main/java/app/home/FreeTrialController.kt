/*
 * Builds a free-trial screen in code with two modes, chosen by the IS_FREE_TRIAL_EXPIRED argument,
 * which counts as expired when it is missing. When expired, the screen offers a subscribe button
 * and a maybe-later button. Otherwise it shows one continue button and rewrites the title and
 * caption with the days left from DAYS_LEFT_ON_FREE_TRIAL. Button taps go to the FreeTrialListener
 * set by the caller, and attaching logs one of two tracker events depending on the mode.
 */
package app.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.utils.dpToPx
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import app.reader.ui.LayoutBuilder
import app.reader.ui.addBorderlessButton
import app.reader.ui.addButton
import app.reader.ui.addCardTitle
import app.reader.ui.addImage
import app.reader.ui.addText
import com.evsanor.stlouis.android.hc.R

class FreeTrialController(args: Bundle) : BaseController(args) {

    /**
     * Set by the owner; while it is null, button taps do nothing.
     */
    var listener: FreeTrialListener? = null

    fun isFreeTrialExpired(): Boolean = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    /**
     * Back always consumes the event and passes 0 to finishWithTargetController.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Expired mode reports onTapped and the other mode reports onLoginShown; neither fires
        // when no activity is attached.
        if (isFreeTrialExpired()) {
            activity?.let {
                ServiceLocator.getInstance().compositeTracker.onTapped(it)
            }
        } else {
            activity?.let {
                ServiceLocator.getInstance().compositeTracker.onLoginShown(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val builder = LayoutBuilder(context)
        // The yes button reads subscribe when expired and continue otherwise.
        val yesText = if (isFreeTrialExpired()) {
            R.string.pressreader_7day_trial_2018_list_subscribe
        } else {
            R.string.onboarding_continue
        }
        builder.addImage(R.drawable.free_trial_present, 0, dpToPx(20))
        // The ids given here are the ones the lookups further down use to replace the texts in the
        // non-expired mode.
        builder.addCardTitle(R.string.free_trial_expired_title, 0, dpToPx(12), id = R.id.free_trial_title)
        builder.addText(
            R.string.free_trial_expired_caption,
            0,
            dpToPx(24),
            marginLeft = dpToPx(50),
            marginRight = dpToPx(50),
            id = R.id.free_trial_caption
        )
        // The same button calls onTryForFree or onContinue, checking the mode again on each tap.
        builder.addButton(yesText, 0, dpToPx(2), {
            if (isFreeTrialExpired()) listener?.onTryForFree() else listener?.onContinue()
        }, id = R.id.btn_yes)
        if (isFreeTrialExpired()) {
            builder.addBorderlessButton(R.string.maybe_later, 0, 0, { listener?.onDismiss() }, id = R.id.btn_cancel)
        }
        val layout = builder.container
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.background = ColorDrawable(ContextCompat.getColor(context, R.color.viewcontroller_bg))
        // The expired strings set above are swapped for formatted ones, and the days value
        // defaults to 0 when the argument is missing.
        if (!isFreeTrialExpired()) {
            val title = layout.findViewById<TextView>(R.id.free_trial_title)
            title.text = context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
            val caption = layout.findViewById<TextView>(R.id.free_trial_caption)
            caption.text = context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
        }
        layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return layout
    }

    /**
     * Callbacks for the three buttons, one for each action.
     */
    interface FreeTrialListener {
        fun onTryForFree()
        fun onContinue()
        fun onDismiss()
    }
}
