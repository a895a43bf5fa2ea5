package app.publication.details

import androidx.lifecycle.ViewModelStore
import app.fragments.webviewer.BaseController

/** The publication screens keep their view models in the controller's own store. */
val BaseController.viewModelStore: ViewModelStore get() = getViewModelStore()
