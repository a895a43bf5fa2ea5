package app.core.deviceid;

/** The device's state as the app reports it (the graph gives one). */
public final class DeviceState {
}
