package com.evsanor.pressreader.android.publications.hub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.home.hub.ServiceState

/**
 * The local store hub's frame: the events its stack of screens reacts to and whether the hub is
 * loading; refresh loads its state again.
 */
abstract class HubViewModel(application: Application) : AndroidViewModel(application) {

    val events = MutableLiveData<ServiceState.ServiceEvent>()

    protected val loading = MutableLiveData(false)

    fun isLoading(): LiveData<Boolean> = loading

    abstract fun refresh()
}
