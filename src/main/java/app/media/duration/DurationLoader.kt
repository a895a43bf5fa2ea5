package app.media.duration

import android.media.MediaMetadataRetriever
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import kotlin.math.min

internal class DurationLoader(private val url: String) : Callable<Long> {

    @Throws(IOException::class, InterruptedException::class)
    override fun call(): Long {
        var length: Int
        var retryDelay: Long = 1000 // 1 second initial delay

        // poll with exponential backoff until the resource is ready
        while (true) {
            val connect = URL(url).openConnection() as HttpURLConnection
            connect.requestMethod = "HEAD"
            // Any non-200 reply, or an empty one, counts as not ready; a 200 reply with no stated
            // length (-1, as a chunked answer gives) is ready.
            length = if (connect.responseCode == HttpURLConnection.HTTP_OK) {
                connect.contentLength
            } else {
                0
            }

            if (length != 0) break

            // increase the delay for the next retry
            retryDelay = min(retryDelay * 2, 5000) // cap at 5 seconds
            Thread.sleep(retryDelay)
        }

        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(url, HashMap<String, String>())
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // Throws if the retriever returns no duration.
            return duration.toLong()
        } finally {
            retriever.release()
        }
    }
}
