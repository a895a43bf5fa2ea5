package app.browse.viewmodel;

import android.graphics.Bitmap;

public final class BitmapConsumer<T> implements n1.b.d0.e {
    public final DataProviderEventConsumer eventConsumer;

    public BitmapConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // n1.b.d0.e
    public void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
        this.eventConsumer.viewModel.cover.m(bitmap);
    }
}
