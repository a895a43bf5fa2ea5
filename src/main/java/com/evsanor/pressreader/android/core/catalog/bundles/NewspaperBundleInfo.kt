/*
 * Describes one newspaper inside a bundle offer: its cid, price, section and exclusion flags,
 * issue date, weekday and periodicity. Instances come from SAX XML attributes, from a cid alone,
 * or from a Parcel. Bad attribute values fall back to defaults instead of throwing. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and newspaperCount is
 * not parcelled.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.core.dialogs.PublicationPeriod
import app.core.shared.common.catalog.sync.BaseCatalogItem
import app.util.format.DateFormats
import org.xml.sax.Attributes
import java.text.ParseException
import java.util.Date
import java.util.Locale

class NewspaperBundleInfo : BaseCatalogItem, Parcelable, Cloneable {
    var title: String = ""
    var cid: String = ""
    var price: Float = 0f
    var appliesToSections: Boolean = false
    var isExclude: Boolean = false
    var issueDate: Date = Date()
    var issueWeekdays: IssueWeekday = IssueWeekday.Empty
    var periodicity: PublicationPeriod? = null
    /** How many newspapers the offer covers; 0 until the bundle's count is filled in. */
    var newspaperCount: Int = 0

    /**
     * Parcelled by ordinal, and matched by constant name from the issue-weekdays attribute.
     */
    enum class IssueWeekday {
        Empty,
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        AllDays
    }

    fun duplicate(): NewspaperBundleInfo = copy()

    fun copy(): NewspaperBundleInfo {
        return super.clone() as NewspaperBundleInfo
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun formatPrice(currency: String): String {
        return String.format(Locale.getDefault(), "", currency, price)
    }

    /**
     * A missing or empty price gives 0, as does a value DateFormats.toFloat rejects; an unparsable
     * or missing issue-date becomes the current time.
     */
    constructor(atts: Attributes) : super() {
        cid = atts.getValue("")
        val priceText = atts.getValue("price")
        this.price = if (!TextUtils.isEmpty(priceText)) {
            try {
                DateFormats.toFloat(priceText)
            } catch (e: Exception) {
                0f
            }
        } else {
            0f
        }
        this.appliesToSections = DateFormats.toBoolean(atts.getValue("apply-to-sections"))
        this.isExclude = DateFormats.toBoolean(atts.getValue("is-exclude"))

        var strDate = atts.getValue("issue-date")
        try {
            issueDate = DateFormats.dateFormat.parse(strDate)
        } catch (e: Exception) {
            issueDate = Date()
        }

        try {
            strDate = atts.getValue("issue-weekdays")
            // valueOf needs the exact constant name, case included, so any other text or a missing
            // attribute leaves Empty.
            issueWeekdays = IssueWeekday.valueOf(strDate)
        } catch (e: Exception) {
            issueWeekdays = IssueWeekday.Empty
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cid)
        dest.writeString(title)
        dest.writeFloat(price)
        dest.writeByte((if (appliesToSections) 1 else 0).toByte())
        dest.writeByte((if (isExclude) 1 else 0).toByte())
        dest.writeLong(issueDate.time)
        dest.writeInt(issueWeekdays.ordinal)
        // -1 marks a null periodicity; the reading constructor hands the stored int to
        // PublicationPeriod.fromIndex.
        dest.writeInt(periodicity?.ordinal ?: -1)
    }

    /** A bundle's newspaper as get-bundles names it (a cids item). */
    constructor(cid: String) : super() {
        this.cid = cid
    }

    constructor(source: Parcel) : super() {
        this.cid = source.readString() ?: ""
        this.title = source.readString() ?: ""
        this.price = source.readFloat()
        this.appliesToSections = source.readByte() != 0.toByte()
        this.isExclude = source.readByte() != 0.toByte()
        this.issueDate = Date(source.readLong())
        // Indexes values() with the ordinal writeToParcel stored, so the enum order must match on
        // both sides, and an out-of-range int throws.
        this.issueWeekdays = IssueWeekday.values()[source.readInt()]
        this.periodicity = PublicationPeriod.fromIndex(source.readInt())
    }

    companion object CREATOR : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(source: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(source)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
