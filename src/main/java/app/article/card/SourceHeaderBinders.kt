/*
 * Helpers that fill a source header text view with a masthead logo and format issue times.
 * Masthead binding uses preferWhiteIcon to pick a URL or an image id. An issue URL goes straight
 * to loadLogo. A publication image id is resolved asynchronously through NewsApi.getDelayedString
 * and LogoLoadCallback, and the subscription is added to the caller's container. loadLogo and the
 * callback both show the name and hand the bitmap to LogoTarget.
 */
package app.article.card

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.widget.TextView
import app.catalog.sync.Publication
import app.features.NewsApi
import app.issue.parse.Issue
import com.evsanor.stlouis.android.hc.R
import com.bumptech.glide.Glide
import java.util.Date
import io.reactivex.disposables.CompositeDisposable

internal object Binder {

    fun bindIssueMasthead(issue: Issue, textView: TextView, preferWhiteIcon: Boolean) {
        val context = textView.context
        val mastheadHeight = context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        // For issues, preferWhiteIcon picks the preview URL over the thumbnail URL, and both are
        // sized to the masthead height.
        val url = if (preferWhiteIcon) issue.getPreviewUrl(mastheadHeight) else issue.getThumbnailUrl(mastheadHeight)
        loadLogo(issue.name, url, textView)
    }

    fun bindNewspaperMasthead(
        subscriptions: io.reactivex.internal.disposables.DisposableContainer,
        newspaper: Publication,
        textView: TextView,
        preferWhiteIcon: Boolean
    ) {
        val fileName: String?
        if (preferWhiteIcon) {
            // The image id depends on preferWhiteIcon. A missing image or a missing id leaves
            // fileName null.
            fileName = newspaper.image?.whiteImageId
        } else {
            fileName = newspaper.image?.colorImageId
        }

        val context = textView.context
        val mastheadHeight = context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

        if (fileName != null) {
            val disposable = NewsApi.getDelayedString(
                fileName,
                mastheadHeight
            )
                .subscribe(LogoLoadCallback(newspaper, textView), ErrorIgnoringConsumer.instance)
            // The container must be a CompositeDisposable or this cast throws. Adding the
            // subscription lets the caller cancel the pending lookup by disposing the container.
            val sub = subscriptions as CompositeDisposable
            sub.add(disposable)
        } else {
            // With no image id, only the title text is shown.
            loadLogo(newspaper.title, null, textView)
        }
    }

    fun loadLogo(name: String?, iconUrl: String?, textView: TextView) {
        val context = textView.context
        if (iconUrl != null) {
            textView.text = name
            Glide.with(context)
                .asBitmap()
                .load(iconUrl)
                .into(LogoTarget(textView, context))
        } else {
            textView.text = name
        }
    }

    fun formatIssueDate(context: Context, issue: Issue): CharSequence {
        return DateUtils.formatDateTime(
            context, issue.date.time,
            DateUtils.FORMAT_ABBREV_ALL
        )
    }

    fun formatRelativeTime(context: Context, date: Date): String {
        val time = date.time
        // Elapsed time is counted in whole, truncated minutes. For example, 89 minutes gives 1
        // hour, 1439 minutes gives 23 hours, and 1440 switches to the medium date format.
        val delta = (System.currentTimeMillis() - time) / (1000 * 60) //minutes ago
        return if (delta < 60 * 24) {
            if (delta < 60) {
                context.resources.getString(R.string.minutes_ago, delta)
            } else {
                val hours = delta / 60
                val resID =
                    if (hours.toInt() == 1) R.string.hour_ago else R.string.hours_ago
                context.resources.getString(resID, hours)
            }
        } else {
            val mediumDateFormat =
                DateFormat.getMediumDateFormat(context)
            mediumDateFormat.format(time)
        }
    }
}
