package com.evsanor.pressreader.android.publications.model

/**
 * Whether a publication is followed, its title for the message, and whether to show that message.
 */
data class FavoriteStatus(val isFavorite: Boolean, val newspaperTitle: String, val showNotification: Boolean)
