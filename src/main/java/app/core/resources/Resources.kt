package app.core.resources

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** A string resource read through the view model's application. */
fun AndroidViewModel.getString(id: Int): String = getApplication<Application>().getString(id)
