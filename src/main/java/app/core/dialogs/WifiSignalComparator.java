/*
 * Shared comparator that sorts Wi-Fi scan results by signal level, weakest first.
 */
package app.core.dialogs;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public final class WifiSignalComparator implements Comparator {
    public static final WifiSignalComparator INSTANCE = new WifiSignalComparator();

    @Override // java.util.Comparator
    public final int compare(Object o, Object o1) {
        ScanResult scanResult = (ScanResult) o;
        ScanResult scanResult2 = (ScanResult) o1;
        // compareSignalLevel is positive when the first level is stronger, so -70 dBm sorts before
        // -50 dBm.
        return WifiManager.compareSignalLevel(scanResult.level, scanResult2.level);
    }
}
