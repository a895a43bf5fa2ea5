package app.home.hub

/** What the local store hub hears about its service. */
interface ServiceState {

    sealed class ServiceEvent {
        /** The current service changed: the screens opened over the hub are closed. */
        class ServiceResetEvent : ServiceEvent()
    }
}
