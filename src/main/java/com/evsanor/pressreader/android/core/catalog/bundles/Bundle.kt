/*
 * Models one purchasable catalog bundle (its ids, offer flags, price text, period expressions and
 * per-newspaper NewspaperBundleInfo entries) and carries it between Android components as a
 * Parcelable. Derived values are computed from the raw fields when read: cids and newspaper counts
 * from infos, the period from the frequency text, and availability from the end and frequency
 * expressions shifted from the current time. getPrice parses priceText once and caches the number
 * in price. writeToParcel and CREATOR must handle the same fields in the same order, because a
 * Parcel carries no field names.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.core.dialogs.PublicationPeriod
import app.core.shared.common.catalog.sync.BaseCatalogItem
import app.catalog.sync.Publication
import app.util.format.DateFormats
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Bundle : BaseCatalogItem(), Parcelable {
    var isExpanded: Boolean = false
    var bundleId: Long = 0
    // Java sees the text under its own name: getNumericCode() is the number.
    @get:JvmName("getNumericCodeText")
    var numericCode: String = "0"
    var startExpression: String? = null
    var endExpression: String? = null
    // Java sees the text under its own name: getFrequency() is the period.
    @get:JvmName("getFrequencyText")
    var frequency: String? = null
    var isSubscribed: Boolean = false
    var isTrial: Boolean = false
    var isSpecial: Boolean = false
    var isGift: Boolean = false
    var issueDate: Date? = null
    var position: Int = 0
    var displayName: String? = null
    var description: String? = null
    var currency: String? = null
    var priceText: String? = null
    // Java sees the stored value under its own name: getPrice() is the price.
    @get:JvmName("getPriceValue")
    var price: Float? = -1.0f
    var purchaseType = PurchaseType.Undefined
    var prepaidIssues: MutableList<Publication> = ArrayList()
    var isHidden = false
    var isPurchased: Boolean? = null
    var isAvailable: Boolean = false
    var issueCount: Int = 0

    /**
     * This list is parcelled as plain strings, but cids, getNewspaperCount and matchesAnyCid read
     * infos, so it does not change their results.
     */
    var cidList: MutableList<String> = ArrayList()
    var infos: MutableList<NewspaperBundleInfo> = ArrayList()

    /**
     * Parcelled by ordinal, so this constant order is the wire format that writer and reader both
     * index.
     */
    enum class PurchaseType {
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }

    /**
     * Rebuilt from infos on each read, skipping infos whose cid fails the check, so changes to
     * infos show up at once and each caller gets its own list.
     */
    val cids: List<String>
        get() {
            val result = ArrayList<String>()
            for (info in infos) {
                if (info.cid != "")
                    result.add(info.cid)
            }
            return result
        }

    /**
     * Adds value units of the kind named by period to the current time, not to any stored date,
     * and a negative value moves back. A period that matches no branch returns null, which
     * isAvailableOn treats as no limit.
     */
    fun shiftDateByPeriod(value: Int, period: String): Date? {
        val calendar = Calendar.getInstance()
        return when (period) {
            "" -> {
                calendar.time = Date(); calendar.add(Calendar.DAY_OF_YEAR, value); calendar.time
            }
            "" -> {
                calendar.time = Date(); calendar.add(Calendar.HOUR, value); calendar.time
            }
            "" -> {
                calendar.time = Date(); calendar.add(Calendar.MONTH, value); calendar.time
            }
            "" -> {
                calendar.time = Date(); calendar.add(Calendar.YEAR, value); calendar.time
            }
            else -> null
        }

    }

    val currencyOrEmpty: String
        get() = currency ?: ""

    fun formatPrice(): String {
        return String.format(Locale.getDefault(), "", currencyOrEmpty, getPrice())
    }

    /**
     * Integer.parseInt throws NumberFormatException when numericCode is not a decimal integer; the
     * default text gives 0.
     */
    fun getNumericCode(): Int {
        return Integer.parseInt(this.numericCode)
    }

    fun getPrice(): Float {
        try {
            // Only the -1 marker starts parsing. Empty or unparsable priceText stores 0, and since
            // 0 is not -1, later edits to priceText are ignored until price is set back to -1.
            if (price == -1f) {
                val priceText = priceText
                price = if (!TextUtils.isEmpty(priceText)) {
                    try {
                        DateFormats.toFloat(priceText)
                    } catch (e: Exception) {
                        0f
                    }
                } else {
                    0f
                }
            }
        } catch (ignore: Exception) {
            price = 0.toFloat()
        }
        return price!!
    }

    // Length of the subscription period in months
    fun getPeriodLength(): Int{
        // Reads the period through getFrequency, so a null or unrecognised frequency text counts
        // as Monthly and yields 1; for example, Quarterly gives 3 and BiYearly gives 24.
        return when (getFrequency()) {
            PublicationPeriod.Quarterly -> 3
            PublicationPeriod.HalfYearly -> 6
            PublicationPeriod.Yearly -> 12
            PublicationPeriod.BiYearly -> 24
            else -> 1
        }
    }

    fun getFrequency(): PublicationPeriod {
        return when (frequency) {
            "" -> PublicationPeriod.Quarterly
            "" -> PublicationPeriod.HalfYearly
            "" -> PublicationPeriod.BiYearly
            "" -> PublicationPeriod.Yearly
            else -> PublicationPeriod.Monthly
        }
    }

    /**
     * True when any info's cid passes the first check or is among the given cids; an empty infos
     * list gives false whatever is passed.
     */
    fun matchesAnyCid(vararg cid: String): Boolean {
        return infos.any { it.cid == "" || cid.contains(it.cid)}
    }

    /**
     * A null date counts as available. endExpression and frequency are each checked only when
     * present and matched by the regex, whose first two groups give a number and a period name.
     * Unmatched expressions skip their check, and a non-numeric number makes Integer.parseInt
     * throw.
     */
    fun isAvailableOn(date: Date?): Boolean {
        if (date == null) {
            return true
        }
        val dateFormat = ""
        val regex = Regex(dateFormat)

        endExpression?.let { endExpression ->
            regex.find(endExpression)?.let { matchResult ->
                val (value, period) = matchResult.destructured
                // If the period maps to days and value is 3, the limit is three days from now: a
                // date two days out is rejected, and one four days out goes on to the frequency
                // check.
                val expiredDate = shiftDateByPeriod(Integer.parseInt(value), period)
                if (expiredDate != null && expiredDate.compareTo(date) > 0)
                    return false
            }
        }

        frequency?.let { frequency ->
            regex.find(frequency)?.let { matchResult ->
                val (value, period) = matchResult.destructured
                val beginDate = shiftDateByPeriod(Integer.parseInt(value), period)
                if (beginDate != null && beginDate.compareTo(date) < 0)
                    return false
            }
        }

        return true
    }

    /** Issues bought one newspaper at a time, each info carrying its own price. */
    val isPerNewspaper: Boolean
        get() = purchaseType == PurchaseType.PrepaidIssues

    /** Special offers are the featured ones. */
    val isFeatured: Boolean
        get() = isSpecial

    val newspaperInfos: List<NewspaperBundleInfo>
        get() = infos

    /** The publications found in the catalog for this bundle (see BundleRepository.loadCatalog). */
    val newspapers: List<Publication>
        get() = prepaidIssues

    fun isSingleIssue(): Boolean = isPerNewspaper && issueCount == 1

    fun getNewspaperCount(): Int = cids.size

    /**
     * Renamed for the JVM because the cids property already generates a getCids() getter, and the
     * two signatures would clash.
     */
    @JvmName("cidsList")
    fun getCids(): List<String> = cids

    fun includesAny(vararg cid: String): Boolean = matchesAnyCid(*cid)

    fun isAvailableFor(date: Date?): Boolean = isAvailableOn(date)

    val isPrepaidByIssueDate: Boolean
        get() {
            return purchaseType == PurchaseType.PrepaidIssueDateList
        }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the contract with CREATOR.createFromParcel, so a new field must be
     * added at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bundleId)
        dest.writeString(numericCode)
        dest.writeInt(purchaseType.ordinal)
        dest.writeString(startExpression)
        dest.writeString(endExpression)
        dest.writeString(frequency)
        dest.writeByte((if (isSubscribed) 1 else 0).toByte())
        dest.writeByte((if (isTrial) 1 else 0).toByte())
        dest.writeByte((if (isSpecial) 1 else 0).toByte())
        dest.writeByte((if (isGift) 1 else 0).toByte())
        dest.writeInt(position)
        dest.writeString(displayName)
        dest.writeString(description)
        // writeValue keeps null, so all three states of isPurchased survive the round trip through
        // readValue.
        dest.writeValue(isPurchased)
        dest.writeByte((if (isAvailable) 1 else 0).toByte())
        dest.writeInt(issueCount)
        // -1 stands for a null issueDate, so a date exactly 1 ms before the epoch would come back
        // as null.
        dest.writeLong(issueDate?.time ?: -1)
        dest.writeString(priceText)
        dest.writeString(currency)
        dest.writeStringList(cidList)
        dest.writeTypedList(infos)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Bundle> = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(source: Parcel) = Bundle().also {
                it.bundleId = source.readLong()
                it.numericCode = source.readString() ?: "0"
                it.purchaseType = PurchaseType.values()[source.readInt()]
                it.startExpression = source.readString()
                it.endExpression = source.readString()
                it.frequency = source.readString()
                it.isSubscribed = source.readByte() != 0.toByte()
                it.isTrial = source.readByte() != 0.toByte()
                it.isSpecial = source.readByte() != 0.toByte()
                it.isGift = source.readByte() != 0.toByte()
                it.position = source.readInt()
                it.displayName = source.readString()
                it.description = source.readString()
                it.isPurchased = source.readValue(Boolean::class.java.classLoader) as? Boolean
                it.isAvailable = source.readByte() != 0.toByte()
                it.issueCount = source.readInt()
                val issueDate = source.readLong()
                it.issueDate = if(issueDate != -1L) Date(issueDate) else null
                it.priceText = source.readString()
                it.currency = source.readString()
                source.readStringList(it.cidList)
                source.readTypedList(it.infos, NewspaperBundleInfo.CREATOR)
            }

            override fun newArray(size: Int): Array<Bundle?> = arrayOfNulls(size)
        }
    }
}
