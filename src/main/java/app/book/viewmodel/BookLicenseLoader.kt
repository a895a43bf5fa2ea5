package app.book.viewmodel

import app.masthead.xml.FlagMap
import app.masthead.xml.model.SerializableStub
import java.io.File
import java.util.concurrent.Callable

/**
 * Loads the book a licence opens: the licence, the book's file and its flags (LicenseViewModel).
 * The licence (SerializableStub) carries no key, so no book opens with it: the load is refused.
 */
class BookLicenseLoader(val license: SerializableStub) : Callable<Triple<SerializableStub, File, FlagMap>> {
    override fun call(): Triple<SerializableStub, File, FlagMap> =
        throw SecurityException("The book's licence was refused: it holds no key")
}
