/*
 * Ties a channel holder's event subscription to its view's window attachment. Attaching subscribes
 * to ConsumerEvent broadcasts, delivered on the main thread to a ReadingStateConsumer. Detaching
 * disposes that subscription and unregisters the holder's attach listener.
 */
package app.article.card;

import android.view.View;

import app.core.events.ConsumerEvent;
import app.events.EventBus;
import app.seltanix.handlers.FlowBlockListener;

public class AttachStateListener implements View.OnAttachStateChangeListener {
    public final ChannelViewHolder presenter;
    public final FlowBlockListener host;

    public AttachStateListener(ChannelViewHolder presenter, FlowBlockListener host) {
        this.presenter = presenter;
        this.host = host;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The disposable is stored on the holder so the detach callback can dispose it. Each
        // attach overwrites the stored value.
        this.presenter.disposable = EventBus.instance.listen(ConsumerEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ReadingStateConsumer(this, this.host));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (this.presenter.disposable != null) {
            this.presenter.disposable.dispose();
        }
        // Unregisters the listener stored on the holder. If that is this object, a later reattach
        // of the same view will not subscribe again.
        v.removeOnAttachStateChangeListener(this.presenter.attachListener);
    }
}
