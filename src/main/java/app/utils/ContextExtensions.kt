/*
 * Lets a context read a colour resource through ContextCompat.
 */
package app.utils

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getColorCompat(id: Int): Int = ContextCompat.getColor(this, id)
