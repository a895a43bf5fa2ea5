/*
 * Posts CollectionEvent(1) on the shared EventBus when the create-new-collection row is tapped;
 * the holder argument is not stored.
 */
package app.collections.ui;

import android.view.View;

import app.events.EventBus;
import app.mobile.news.core.features.reading.events.CollectionEvent;

public class NewCollectionClickListener implements View.OnClickListener {

    public NewCollectionClickListener(BookmarkCollectionsAdapter.NewCollectionHolder newCollectionHolder) {
    }

    @Override
    public void onClick(View v) {
        EventBus.instance.subject.onNext(new CollectionEvent(1));
    }
}
