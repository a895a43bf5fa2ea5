/*
 * Builds the confirmation screen shown after a purchase, driven by its argument bundle: the
 * integer type picks the logo or issue thumbnail and the title text, and the stored newspaper,
 * schedule and download flag decide the buttons and what the screen returns. onCreateView must run
 * first, because it loads those three fields, and both showThumbnail and the click listener read
 * them afterwards. The action button finishes with RESULT_OK, and it attaches an intent describing
 * the issue only when a complete issue is known; the other button cancels. As a PointCallback it
 * also reports a size for the hosting dialog.
 */
package app.payment.viewmodel

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.article.share.LibraryHelper
import app.core.dialogs.PublicationPeriod
import app.article.share.LibraryHelper.getColorCompat
import app.article.share.LibraryHelper.getPeriodOrNull
import app.pdf.Dimens
import app.core.dialogs.share.ShareInfo
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.stlouis.android.hc.R

/**
 * Confirmation screen shown after a premium, single issue or issue subscription purchase.
 */
class PremiumConfirmationFragment(args: Bundle) : BaseController(args), PointCallback {

    /**
     * Stays null until onCreateView reads the arguments; every use goes through hasNewspaper or a
     * safe call.
     */
    private var newspaper: NewspaperInfo? = null
    private var schedule: PublicationPeriod? = null
    /**
     * Defaults to true both here and when the SKIP_DOWNLOAD argument is absent.
     */
    private var skipDownload = true

    /**
     * True only when the parcelable was present and both its cid and issueDate are non-null, so a
     * partly filled NewspaperInfo counts as no issue.
     */
    private val hasNewspaper: Boolean
        get() = newspaper != null && newspaper!!.cid != null && newspaper!!.issueDate != null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.premium_confirmation, container, false)

        newspaper = args.getParcelable("NEWSPAPER_INFO")
        schedule = getPeriodOrNull(args, "ISSUE_SCHEDULE_KEY")
        skipDownload = args.getBoolean("SKIP_DOWNLOAD", true)

        // Any value other than 0, 1 or 2 matches no branch below, so the layout's default image
        // and texts remain.
        val type = args.getInt("PremiumConfirmationViewControllerType", 0)

        // 0: premium, 1: issue subscription, 2: single issue
        when (type) {
            0 -> {
                val imageView = view.findViewById<ImageView>(R.id.image)
                imageView.setImageResource(R.drawable.premium_confirmation_logo)
                imageView.setColorFilter(
                    getColorCompat(
                        view.context,
                        R.color.premium_confirmation_logo_color_filter
                    )
                )
                // Fixed 126 by 149 dp, converted to pixels for the current device.
                imageView.layoutParams.width = NewsApi.dpToPx(126)
                imageView.layoutParams.height = NewsApi.dpToPx(149)

                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_premium)
                view.findViewById<TextView>(R.id.subtitle).setText(R.string.premium_confirmation_premium_subtitle)
            }
            1 -> {
                showThumbnail(view)
                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_issue_subscription)

                // Without a schedule the subtitle keeps whatever text the layout defines.
                if (schedule != null) {
                    val scheduleName = schedule!!.toString(view.context)
                    val subtitle = view.resources.getString(
                        R.string.premium_confirmation_subscribing_subtitle_format,
                        scheduleName
                    )

                    view.findViewById<TextView>(R.id.subtitle).text = subtitle
                }
            }
            2 -> {
                showThumbnail(view)
                view.findViewById<TextView>(R.id.title).setText(R.string.premium_confirmation_single_issue)
            }
        }

        // With no complete issue, the action button reads "continue" and there is nothing to
        // decline.
        val noIssue = !hasNewspaper
        view.findViewById<TextView>(R.id.action_button).setText(if (noIssue) R.string.premium_confirmation_continue else R.string.menu_issue_open)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        view.findViewById<TextView>(R.id.not_now_button).visibility = if (noIssue) View.INVISIBLE else View.VISIBLE
        view.findViewById<View>(R.id.action_button).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.not_now_button).setOnClickListener(onClickListener)

        return view
    }

    /**
     * Leaves outSize unchanged when the view has not been created. Otherwise the width comes from
     * the dialog_width dimension and the height is fixed at 600 dp.
     */
    override fun onPointSelected(maxHeight: Int, outSize: Point) {
        view?.apply {
            outSize.x = resources.getDimensionPixelOffset(R.dimen.dialog_width)
            outSize.y = NewsApi.dpToPx(600)
        }
    }

    /**
     * Initialised with the fragment, so it already exists when onCreateView attaches it to both
     * buttons. It tells the buttons apart by view id.
     */
    private val onClickListener = View.OnClickListener {
        if (it.id == R.id.action_button) {
            if (hasNewspaper) {
                val data = IntentBuilder()
                    .addNewspaperInfo(newspaper)
                    .setSkipDownload(skipDownload)
                    .setSchedule(schedule)
                    .setSource(LibraryHelper.CATALOG)
                finish(Activity.RESULT_OK, data.build())
            } else {
                // No complete issue to open, so the result carries no data.
                finish(Activity.RESULT_OK)
            }
        } else {
            // Any other view, which here is the not-now button, cancels.
            finish(Activity.RESULT_CANCELED)
        }
    }

    private fun showThumbnail(view: View) {
        if (hasNewspaper) {
            // Only cid and issueDate are copied into a fresh NewspaperInfo for the thumbnail
            // request.
            val np = NewspaperInfo.create(newspaper?.cid, newspaper?.issueDate)

            val container = view.findViewById<CardView>(R.id.image_container)
            val imageView = view.findViewById<ImageView>(R.id.image)

            val shareInfo = ShareInfo(np)
            // The requested width is 164 dp in pixels, passed through Dimens.ofSize.
            shareInfo.width = Dimens.ofSize(NewsApi.dpToPx(164)).width
            shareInfo.createRequest(container)
                .into(ThumbnailTarget(imageView, container))
        }
    }
}
