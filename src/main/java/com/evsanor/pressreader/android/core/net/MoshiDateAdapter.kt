package com.evsanor.pressreader.android.core.net

import app.lib.core.shared.util.JsonUtils
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class MoshiDateAdapter : JsonAdapter<Date>() {
    override fun fromJson(reader: JsonReader): Date? {
        // Any exception from reading or parsing is swallowed, so a malformed or unexpected value
        // yields a null date.
        val token = reader.peek()
        if (token != JsonReader.Token.STRING && token != JsonReader.Token.NUMBER) {
            reader.skipValue()
            return null
        }
        return try {
            val dateAsString: String = reader.nextString()
            JsonUtils.parseDate(dateAsString)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * A null date is written as a JSON null; a non-null one is written as its default string form.
     */
    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value != null) {
            writer.value(value.toString())
        } else {
            writer.nullValue()
        }
    }
}
