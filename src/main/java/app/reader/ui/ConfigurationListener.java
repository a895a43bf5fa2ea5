/*
 * Implements all three component callbacks with empty bodies, so registering it reacts to no
 * configuration change or memory signal.
 */
package app.reader.ui;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class ConfigurationListener implements ComponentCallbacks2 {

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
