package app.analytics.tracking.radio;

import app.core.analytics.radio.RadioDataSource;
import app.core.feed.radio.request.RadioServiceType;

/**
 * The radio of one screen: what it would read aloud (an article's request, a list's snapshot or a
 * page view's reading map) and whether it plays. Starting it hands the radio to this screen.
 */
public class RadioController {
    public final RadioServiceType serviceType;
    public final RadioDataSource dataSource;
    public Object request;
    public Object snapshot;
    public Object session;
    public boolean playing;

    public RadioController(RadioServiceType serviceType, RadioDataSource dataSource) {
        this.serviceType = serviceType;
        this.dataSource = dataSource;
    }

    public void start() {
        dataSource.current = this;
        playing = true;
    }

    public void stop() {
        playing = false;
        if (dataSource.current == this) {
            dataSource.current = null;
        }
    }

    public void pause() {
        playing = false;
    }

    /** Plays again only while this screen still has the radio. */
    public void resume() {
        playing = dataSource.current == this;
    }

    /** Forgets what was to be read; the caller sets the new request or snapshot. */
    public void reset() {
        request = null;
        snapshot = null;
    }

    /** Forgets everything, the page view's reading map too. */
    public void clear() {
        reset();
        session = null;
    }

    /** Takes the radio back for the new content when this screen plays. */
    public void refresh() {
        if (playing) {
            dataSource.current = this;
        }
    }
}
