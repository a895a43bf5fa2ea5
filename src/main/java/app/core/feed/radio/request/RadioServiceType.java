package app.core.feed.radio.request;

/**
 * The radio service a list plays from: its name as the radio reports it and its kind.
 */
public class RadioServiceType {
    public final String name;
    public final int type;

    public RadioServiceType(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
