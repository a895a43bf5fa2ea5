/*
 * Success consumer for ArticleBitmapLoader results. It unwraps the Optional and pushes a non-null
 * bitmap into the presenter's bitmapSubject, which replays the latest image to new subscribers.
 */
package article.feed;

import app.core.dialogs.Optional;

public class BitmapResultConsumer implements io.reactivex.functions.Consumer {
    public final RadioPresenter presenter;

    public BitmapResultConsumer(RadioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object result) throws Exception {
        Object bitmap = ((Optional) result).value;
        if (bitmap != null) {
            ((io.reactivex.subjects.BehaviorSubject) presenter.bitmapSubject).onNext(bitmap);
        }
    }
}
