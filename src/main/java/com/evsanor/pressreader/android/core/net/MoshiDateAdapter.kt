package com.evsanor.pressreader.android.core.net

import app.lib.core.shared.util.JsonUtils
import java.util.Date
import k.g.a.l
import k.g.a.o
import k.g.a.t

class MoshiDateAdapter : l<Date>() {
    override fun fromJson(reader: o): Date? {
        // Any exception from reading or parsing is swallowed, so a malformed or unexpected value
        // yields a null date.
        return try {
            val dateAsString: String = reader.c0()
            JsonUtils.parseDate(dateAsString)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * A null date writes nothing at all; a non-null one is written as its default string form.
     */
    override fun toJson(writer: t, value: Date?) {
        if (value != null) {
            writer.f0(value.toString())
        }
    }
}
