package app.payment.viewmodel

import android.content.Intent
import app.core.dialogs.PublicationPeriod
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/** The result a payment confirmation hands back: the issue to open, under the keys its arguments use. */
class IntentBuilder {
    private val intent = Intent()

    fun addNewspaperInfo(newspaper: NewspaperInfo?) = apply { intent.putExtra("NEWSPAPER_INFO", newspaper) }

    fun setSkipDownload(skipDownload: Boolean) = apply { intent.putExtra("SKIP_DOWNLOAD", skipDownload) }

    // -1 when there is no schedule, as in the confirmation's arguments
    fun setSchedule(schedule: PublicationPeriod?) = apply { intent.putExtra("ISSUE_SCHEDULE_KEY", schedule?.ordinal ?: -1) }

    fun setSource(source: String) = apply { intent.putExtra("source", source) }

    fun build(): Intent = intent
}
