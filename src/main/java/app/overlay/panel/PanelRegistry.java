/*
 * Global mutable map from string keys to panel factories, shared through a static field.
 */
package app.overlay.panel;

import java.util.HashMap;

public class PanelRegistry {

    public static HashMap<String,PanelAttacher.PanelFactory> factories = new HashMap<>();

}
