package app.book.viewmodel

import app.core.dialogs.ViewState
import app.masthead.xml.FlagMap
import app.masthead.xml.model.SerializableStub
import io.reactivex.functions.Consumer
import java.io.File

/** Hands the loaded licence, book file and flags to the model's state (LicenseViewModel). */
class LicenseResultConsumer(val model: LicenseViewModel, val license: SerializableStub) :
    Consumer<Triple<SerializableStub, File, FlagMap>> {
    override fun accept(result: Triple<SerializableStub, File, FlagMap>) {
        model.state.value = ViewState.Success(result)
    }
}
