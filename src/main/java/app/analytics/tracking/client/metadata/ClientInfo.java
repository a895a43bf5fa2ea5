package app.analytics.tracking.client.metadata;

import com.google.gson.JsonObject;

/**
 * The device, OS and app descriptors that AppSettings collects for the client metadata.
 */
public final class ClientInfo {
    public static JsonObject deviceInfo;
    public static JsonObject osInfo;
    public static JsonObject appInfo;

    private ClientInfo() {
    }
}
