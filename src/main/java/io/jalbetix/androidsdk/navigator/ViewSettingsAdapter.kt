/*
 * Converts between a flat map of kebab-case string keys and ViewSettings, as a pair of Moshi
 * FromJson and ToJson methods. Reading parses numbers and matches fixed enum names. Writing emits
 * only the fields that are set, so absent or unreadable entries become null rather than failing.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import io.jalbetix.androidsdk.navigator2.ColumnMode
import io.jalbetix.androidsdk.navigator2.FontFamily
import io.jalbetix.androidsdk.navigator2.Theme
import io.jalbetix.androidsdk.navigator2.ViewSettings

class ViewSettingsAdapter {
  @FromJson
  fun fromJson(input: Map<String, String>) : ViewSettings {
    // Logs the whole incoming map at debug level before any parsing.
    Log.d("Navigator", input.toString())
    // Each number goes through toIntOrNull, so "12" gives 12, while "12px" or a missing key gives
    // null; an unmatched enum name also gives null instead of throwing.
    return ViewSettings(
      columnGap = input["column-gap"]?.toIntOrNull(),
      columnMax = input["column-max"]?.toIntOrNull(),
      columnMin = input["column-min"]?.toIntOrNull(),
      fontSize = input["font-size"]?.toIntOrNull(),
      fontFamily =
        when (input["font-family"]) {
          "monospace" -> FontFamily.Monospace
          "modern" -> FontFamily.Modern
          "old-style" -> FontFamily.OldStyle
          "humanist" -> FontFamily.Humanist
          "default" -> FontFamily.Default
          "neutral" -> FontFamily.Neutral
          else -> null
        },
      spreadMode =
        when (input["spread-mode"]) {
          "double" -> ColumnMode.Double
          "single" -> ColumnMode.Single
          "auto" -> ColumnMode.Auto
          else -> null
        },
      readingMode =
        when (input["reading-mode"]) {
          "day" -> Theme.Day
          "night" -> Theme.Night
          "sepia" -> Theme.Sepia
          else -> null
        }
    )
  }

  @ToJson
  fun toJson(obj: ViewSettings): Map<String, String> {
    // Null fields are skipped, so a ViewSettings with only fontSize 14 yields the single entry
    // font-size to "14".
    val json = HashMap<String, String>()
    obj.columnGap?.let {
      json["column-gap"] = it.toString()
    }
    obj.columnMax?.let {
      json["column-max"] = it.toString()
    }
    obj.columnMin?.let {
      json["column-min"] = it.toString()
    }
    obj.fontSize?.let {
      json["font-size"] = it.toString()
    }
    obj.fontFamily?.let {
      json["font-family"] = it.string
    }
    obj.spreadMode?.let {
      json["spread-mode"] = it.string
    }
    obj.readingMode?.let {
      json["reading-mode"] = it.string
    }
    return json
  }

}
