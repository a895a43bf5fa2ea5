package app.deeplink

import android.net.Uri
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.net.HttpURLConnection
import java.net.URL

/**
 * An https deep link is a web address that redirects to the app's own link: the redirect is
 * followed once and its target is handled instead. A link that does not redirect is kept.
 */
class HttpsRedirect(handler: DeepLinkHandler) : Function<Uri, SingleSource<Uri>> {
    override fun apply(uri: Uri): SingleSource<Uri> = Single.fromCallable {
        val connection = URL(uri.toString()).openConnection() as HttpURLConnection
        try {
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            val location = if (connection.responseCode / 100 == 3) connection.getHeaderField("Location") else null
            if (location.isNullOrEmpty()) uri else Uri.parse(location)
        } finally {
            connection.disconnect()
        }
    }
}
