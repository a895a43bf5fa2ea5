/*
 * Reads and writes NonLocalized as a JSON object with one string field named value, using a String
 * adapter obtained from Moshi once at construction. Unknown names are skipped when reading, and
 * both a null value and a missing one throw.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import io.jalbetix.androidsdk.navigator.base.NonLocalized

/** ktlint-disable */
class NonLocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<NonLocalized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("NonLocalized").append(')')
  }

  override fun fromJson(reader: JsonReader): NonLocalized {
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is value; -1 covers every other name, and both that name and its value are
      // consumed.
      when (reader.selectName(options)) {
        0 -> value_ = nullableStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If value appears more than once, the last one read is kept.
    return NonLocalized(
      value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NonLocalized?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the same one-field object that fromJson reads.
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
