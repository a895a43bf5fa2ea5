/*
 * Maps JsBridgeMode to a JSON integer: reading returns the first constant whose value matches,
 * throwing NoSuchElementException otherwise, and writing emits its ordinal.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import io.jalbetix.androidsdk.navigator.js.JsBridgeMode

internal class WireValueTypeAdapter {
  @FromJson
  fun fromJson(value: Int): JsBridgeMode {
    return JsBridgeMode.values().first { it.value == value }
  }

  @ToJson
  fun toJson(wireValueType: JsBridgeMode): Int {
    return wireValueType.ordinal
  }
}
