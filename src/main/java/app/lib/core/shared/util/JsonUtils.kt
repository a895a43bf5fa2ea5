package app.lib.core.shared.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object JsonUtils {
    /**
     * Parses a date as the service writes it in JSON, e.g. "2024-01-05T00:00:00".
     */
    @JvmStatic
    fun parseDate(value: String): Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value)
}
