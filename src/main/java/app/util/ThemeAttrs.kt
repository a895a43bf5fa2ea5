package app.util

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** The colour a theme attribute resolves to, following a colour resource reference. */
fun Context.getThemeAttrColor(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}
