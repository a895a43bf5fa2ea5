/*
 * Toggles whether the user follows the opinion shown by an OpinionViewHolder when its support
 * button is tapped. It disables the button during the request, updates the button and count on the
 * main thread when the result arrives, and publishes the updated Opinion on the app EventBus so
 * other screens can react.
 */
package app.article.card;

import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.common.util.CommonUtils;
import app.events.EventBus;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;

public class FollowClickListener implements View.OnClickListener {
    public final OpinionViewHolder owner;

    public FollowClickListener(OpinionViewHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // The button is disabled and shows progress until the request finishes, which blocks
        // repeated taps while a toggle is in flight.
        owner.supportButton.setEnabled(false);
        owner.supportButton.setProgressVisible(true);
        //noinspection ConstantConditions
        CommonUtils.setOpinionFollowing(owner.model.stats, !owner.model.stats.following)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Opinion>() {
                    @Override
                    public void accept(Opinion opinion) throws Exception {
                        // Results are delivered on the main thread because the button and count
                        // views are changed here.
                        owner.supportButton.setEnabled(true);
                        owner.supportButton.setProgressVisible(false);
                        // Re-reads owner.model.stats to redraw the count and the support label.
                        owner.refreshSupportState();
                        EventBus eventBus = EventBus.instance;
                        OpinionEvents.OpinionUpdated event = new OpinionEvents.OpinionUpdated(opinion);
                        // The event carries the Opinion returned by the request, not the card's
                        // model.
                        eventBus.subject.onNext(event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the button becomes usable again, but refreshSupportState is
                        // not called, so the label stays as it was before the tap.
                        throwable.printStackTrace();
                        owner.supportButton.setEnabled(true);
                        owner.supportButton.setProgressVisible(false);
                    }
                });
    }
}
