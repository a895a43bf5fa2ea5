package app.core.analytics.radio;

import app.analytics.tracking.radio.RadioController;

/**
 * Where the radio takes what it reads aloud: the controller of the list, article or page that
 * has the radio now.
 */
public class RadioDataSource {
    public RadioController current;
}
