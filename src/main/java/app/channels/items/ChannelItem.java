package app.channels.items;

/**
 * One row of the channels list: the channel it offers.
 */
public class ChannelItem<T> {
    public final T value;

    public ChannelItem(T value) {
        this.value = value;
    }
}
