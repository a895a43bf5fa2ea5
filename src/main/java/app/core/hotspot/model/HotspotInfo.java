package app.core.hotspot.model;

/**
 * The hotspot a device is connected to; its id keys the featured catalog.
 */
public class HotspotInfo {
    public String id;
}
