package app.auth.util

import app.features.NewsApi
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable

/** Sends the user's e-mail consents (promotions and the news digest) for the given service. */
fun updateNotificationSettings(service: Service?, promoEnabled: Boolean, newsEnabled: Boolean): Completable =
    NewsApi.updateConsents(service, promoEnabled, newsEnabled)
