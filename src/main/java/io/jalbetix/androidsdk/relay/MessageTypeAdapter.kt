/*
 * Maps JsAccessType to a JSON integer: reading returns the first constant whose value matches,
 * throwing NoSuchElementException otherwise, and writing emits its ordinal.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import io.jalbetix.androidsdk.navigator.js.JsAccessType

internal class MessageTypeAdapter {
  @FromJson
  fun fromJson(value:Int): JsAccessType {
    return JsAccessType.values().first { it.value == value }
  }

  @ToJson
  fun toJson(messageType:JsAccessType): Int {
    return messageType.ordinal
  }

}
