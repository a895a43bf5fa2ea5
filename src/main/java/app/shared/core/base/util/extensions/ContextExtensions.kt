/*
 * Gives any Context an inflater property, looked up anew on each read.
 */
package app.shared.core.base.util.extensions

import android.content.Context
import android.view.LayoutInflater

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)
