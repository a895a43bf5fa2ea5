/*
 * Sends toolbar back clicks to the controller's router.
 */
package app.collection.ui;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final CollectionViewController fragment;

    public BackClickListener(CollectionViewController collectionViewController) {
        this.fragment = collectionViewController;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getRouter().handleBack();
    }
}
