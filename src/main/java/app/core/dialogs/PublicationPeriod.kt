/*
 * Lists how often a publication comes out and turns each period into a localized label. fromIndex
 * maps an integer index back to a period.
 */
package app.core.dialogs

import android.content.Context
import com.evsanor.stlouis.android.hc.R

/**
 * value is only a constructor parameter, not a property. Each constant's value equals its ordinal.
 */
enum class PublicationPeriod(value: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10);


    /**
     * Each constant maps to exactly one string resource, so adding a constant means adding a
     * branch here.
     */
    fun toString(context: Context): String {
        return context.getString(
            when (this) {
                Daily -> R.string.period_daily
                Weekly -> R.string.period_weekly
                BiWeekly -> R.string.period_biweekly
                Monthly -> R.string.period_monthly
                BiMonthly -> R.string.period_bimonthly
                Quarterly -> R.string.period_quarterly
                HalfYearly -> R.string.period_half_quarterly
                Yearly -> R.string.period_yearly
                BiYearly -> R.string.period_biyearly
                Irregular -> R.string.period_irregular
                OneOff -> R.string.period_once
            }
        )
    }

    companion object {
        /**
         * Looks up by ordinal position. For example, 3 gives Monthly, while -1 or 11 gives null
         * instead of throwing.
         */
        fun fromIndex(index: Int): PublicationPeriod? {
            val values = values()
            return if (index in values.indices) values[index] else null
        }
    }
}
