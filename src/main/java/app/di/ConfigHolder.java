/*
 * Mutable navigator slot that ConfigProvider reads on every get.
 */
package app.di;

import app.torsatra.BaseNavigator;

public final class ConfigHolder {
    public BaseNavigator config;
}
