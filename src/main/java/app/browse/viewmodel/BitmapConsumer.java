/*
 * Publishes each bitmap from the presenter's bitmap stream as the browse view model's cover,
 * reaching the view model through the event consumer that subscribed it.
 */
package app.browse.viewmodel;

import android.graphics.Bitmap;

public final class BitmapConsumer<T> implements io.reactivex.functions.Consumer {
    public final DataProviderEventConsumer eventConsumer;

    public BitmapConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
        this.eventConsumer.viewModel.cover.setValue(bitmap);
    }
}
