package com.evsanor.pressreader.android.publications.model

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Which publications a hub section is limited to: all of them, the main one, or one cid.
 * In the configuration it is the "cid" text: "all", "main", or the cid itself.
 */
@JsonAdapter(CidFilter.Adapter::class)
sealed class CidFilter {
    object All : CidFilter()
    object Main : CidFilter()
    data class Cid(val cid: String) : CidFilter()

    class Adapter : TypeAdapter<CidFilter>() {
        override fun write(out: JsonWriter, value: CidFilter?) {
            when (value) {
                null -> out.nullValue()
                All -> out.value("all")
                Main -> out.value("main")
                is Cid -> out.value(value.cid)
            }
        }

        override fun read(reader: JsonReader): CidFilter? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            return when (val text = reader.nextString()) {
                "all" -> All
                "main" -> Main
                else -> Cid(text)
            }
        }
    }
}
