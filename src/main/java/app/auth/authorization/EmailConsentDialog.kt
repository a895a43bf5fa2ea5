/*
 * Shows an email opt-in card with a news-digest switch, a promotions switch and a continue button,
 * built in code through LayoutBuilder. Each switch change updates a local flag and sends both
 * flags to updateNotificationSettings. On success it publishes a DigestEvent and reports the
 * change to the tracker. On failure it restores the switch and its flag and shows a network error
 * toast. Back press finishes the controller before notifying backListener, and onPointSelected
 * reports the size the host should give it.
 */
package app.auth.authorization

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import app.common.utils.dpToPx
import app.auth.util.updateNotificationSettings
import app.events.EventBus
import app.events.DigestEvent
import app.di.ServiceLocator
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import app.reader.ui.LayoutBuilder
import app.reader.ui.addButton
import app.reader.ui.addCardTitle
import app.reader.ui.addImage
import app.reader.ui.addSwitch
import app.reader.ui.addText
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R

class EmailConsentDialog(args: Bundle?) : BaseController(args), PointCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Read once, at construction; it can be null if no service is current then.
     */
    private var service: Service? = ServiceLocator.getInstance().serviceManager.currentService
    /**
     * Local copies of both switch states. Every request sends both, so a change to one switch also
     * resends the other's last known value, which stays false until that switch is changed.
     */
    private var newsEnabled = false
    private var promoEnabled = false
    /**
     * Called after finish() on back, so it runs once the dialog is already closing.
     */
    @JvmField var backListener: BackListener? = null

    interface BackListener {
        fun onBack()
    }

    /**
     * Always returns true, so the back press is consumed here.
     */
    override fun handleBack(): Boolean {
        finish()
        backListener?.onBack()
        return true
    }

    /**
     * Does nothing before the view exists. Width comes from a dimension resource, and height is
     * the current view height plus 150 dp in pixels: if dpToPx(150) gives 450 and the view is 600
     * px tall, the height is 1050.
     */
    override fun onPointSelected(maxHeight: Int, outSize: Point) {
        val view = view ?: return
        outSize.set(
            view.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width),
            view.height + dpToPx(150)
        )
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Stays "unknown" for any id other than the two switches; that label is what reaches the
        // tracker.
        var type = "unknown"
        when (button.id) {
            R.id.email_consent_news_switch -> {
                newsEnabled = isChecked
                type = "newsdigest"
            }
            R.id.email_consent_offers_and_promo_switch -> {
                promoEnabled = isChecked
                type = "promo"
            }
        }
        // Each toggle starts its own request. Results come back on the main thread because both
        // handlers touch views, and they are tied to the inherited subscription.
        subscription.add(updateNotificationSettings(service, promoEnabled, newsEnabled)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Action {
                    EventBus.subject.onNext(DigestEvent(service!!))
                    // Reports the label and the state the user chose, only after the server
                    // accepted it.
                    ServiceLocator.getInstance().tracker.reportConsentChanged(type, isChecked)
                },
                io.reactivex.functions.Consumer<Throwable> { throwable ->
                    // Revert the switch without triggering this listener again
                    button.setOnCheckedChangeListener(null)
                    when (button.id) {
                        // The flag was set to isChecked before the request, so flipping it
                        // restores the value held before the change.
                        R.id.email_consent_news_switch -> newsEnabled = !newsEnabled
                        R.id.email_consent_offers_and_promo_switch -> promoEnabled = !promoEnabled
                    }
                    // The restored flag drives the switch; unrecognised ids fall back to
                    // unchecked.
                    button.isChecked = when (button.id) {
                        R.id.email_consent_news_switch -> newsEnabled
                        R.id.email_consent_offers_and_promo_switch -> promoEnabled
                        else -> false
                    }
                    // Reattached only after the revert, so later user taps are handled again.
                    button.setOnCheckedChangeListener(this@EmailConsentDialog)
                    throwable.printStackTrace()
                    Toast.makeText(activity, ServiceLocator.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
                }
            ))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val builder =
            LayoutBuilder(context)
        val newsTitle = context.resources.getString(R.string.news_digest)
        val newsDescription = context.resources.getString(R.string.news_digest_description)
        val promoTitle = context.resources.getString(R.string.offers_and_promotions)
        // The app name is substituted into the promotions description's format string.
        val promoDescription = String.format(context.resources.getString(R.string.offers_and_promotions_description), context.resources.getString(R.string.app_name))


        // Views stack in call order: image, title, text, the two switches, then the button.
        builder.addImage(R.drawable.email_optin, 0, dpToPx(20))
        builder.addCardTitle(R.string.stay_up_to_date, 0, dpToPx(10))
        builder.addText(
            R.string.get_latest_news_updates_and_new_issue_alerts,
            0,
            dpToPx(30),
            marginLeft = dpToPx(35),
            marginRight = dpToPx(35)
        )
        // Both switches share this dialog as listener, and their ids are the ones onCheckedChanged
        // branches on.
        builder.addSwitch(newsTitle, newsDescription, 0, dpToPx(12),
            checkListener = this,
            id = R.id.email_consent_news_switch
        )
        builder.addSwitch(promoTitle, promoDescription, 0, dpToPx(30),
            checkListener = this,
            id = R.id.email_consent_offers_and_promo_switch
        )
        val continueClickListener: View.OnClickListener = CloseClickListener2((this))
        builder.addButton(R.string.onboarding_continue, 0, bottomMargin = dpToPx(2), onClickListener = continueClickListener, id = R.id.btn_yes)

        // The root fills its parent and centres its children vertically.
        val root = builder.container
        root.gravity = Gravity.CENTER_VERTICAL
        root.background = context.getDrawable(R.drawable.banner_bg)
        root.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return root
    }
}
