package app.article.card;

/** The channel card's header image, as {@link ImageLoadConsumer} loads it. */
public final class ImageLoadConsumer2 implements io.reactivex.functions.Consumer {
    public final ChannelViewHolder holder;
    public final String imagePath;

    @Override
    public final void accept(Object obj) {
        new ImageLoadConsumer(holder, imagePath).accept(obj);
    }

    public ImageLoadConsumer2(ChannelViewHolder holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }
}
