package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import io.jalbetix.androidsdk.navigator.base.ModelBase
import io.jalbetix.androidsdk.navigator.base.Localized
import io.jalbetix.androidsdk.navigator.base.NonLocalized

class LocalizedStringAdapter {
  /**
   * Unpack the Json object as a map: a map with the "" key -> [NonLocalized], any other map -> [Localized]
   */
  @FromJson
  fun fromJson(input: JsonReader): ModelBase? {
    // Assumes the JSON value is an object whose values are all strings.
    val json = input.readJsonValue() as Map<String, String>

    // An object with an empty-string key is NonLocalized; any other object, even empty, is
    // Localized.
    return when (json.containsKey("")) {
      true ->
        NonLocalized(
          json[""]
            ?: throw IllegalStateException("Cannot parse Localized String as Map")
        )
      false -> Localized(json)
    }
  }

  @ToJson
  fun toJson(obj: ModelBase): Map<String, String> {
    // Written as the object fromJson reads; the writer escapes keys and values.
    return when(obj) {
      is NonLocalized -> mapOf("" to obj.value)
      is Localized -> obj.entries
    }
  }
}
