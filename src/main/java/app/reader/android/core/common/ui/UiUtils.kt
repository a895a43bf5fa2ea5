/*
 * Forwards NewsApi's screen helpers under top-level names.
 */
package app.reader.android.core.common.ui

import app.features.NewsApi

fun dpToPx(dp: Int): Int = NewsApi.dpToPx(dp)

fun isLargeScreen(): Boolean = NewsApi.isLargeScreen()
