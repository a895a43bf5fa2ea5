package app.common.utils

import app.features.NewsApi

/** Density-independent pixels to pixels for the app's display. */
fun dpToPx(dp: Int): Int = NewsApi.dpToPx(dp)

/** A screen below the large size class (phones). */
fun isSmallScreen(): Boolean = !NewsApi.isLargeScreen()

/** Scale-independent pixels to pixels for the app's display and font scale. */
fun spToPx(sp: Int): Int = NewsApi.spToPx(sp)
