/*
 * Reads and writes Localized as a JSON object whose one entries field holds a string-to-string
 * map. That map is handled by a Moshi adapter built once in the constructor. fromJson matches
 * names against a prebuilt options table, and toJson writes the same shape back.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.navigator.base.Localized

/** ktlint-disable */
class LocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<Localized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entries")
  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
    moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "entries")
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("Localized").append(')')
  }

  override fun fromJson(reader: JsonReader): Localized {
    var entries: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for entries and -1 for any other name; if entries is repeated, the last
      // value read is kept.
      when (reader.selectName(options)) {
        // An explicit JSON null for entries throws instead of being stored.
        0 -> entries = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries", "entries", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching the end of the object without any entries key throws a missing-property error.
    return Localized(
      entries ?: throw Util.missingProperty("entries", "entries", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Localized?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entries")
    mapOfStringStringAdapter.toJson(writer, value.entries)
    writer.endObject()
  }

}
