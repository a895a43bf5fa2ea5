/*
 * Builds, once, the device, system and app objects that reading-stats reports carry. The static
 * block runs on the class's first use, so ServiceLocator must already hold its context and device
 * info by then.
 */
package app.core.analytics.reading.info;

import android.os.Build;

import com.google.gson.JsonObject;

import app.di.ServiceLocator;

/**
 * The device, system and app a reading-stats report comes from.
 */
public final class DeviceInfo {
    public static final JsonObject device = new JsonObject();
    public static final JsonObject os = new JsonObject();
    public static final JsonObject application = new JsonObject();

    static {
        device.addProperty("manufacturer", Build.MANUFACTURER);
        device.addProperty("model", Build.MODEL);
        os.addProperty("name", "Android");
        os.addProperty("version", Build.VERSION.RELEASE);
        application.addProperty("name", ServiceLocator.getInstance().context.getPackageName());
        application.addProperty("version", ServiceLocator.getInstance().getDeviceInfo().getVersionName());
    }
}
