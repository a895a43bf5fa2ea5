package app.opinions;

import app.opinion.Opinion;

/**
 * What an opinion row reports to its owner, and the event posted when an opinion changed.
 */
public class OpinionEvents {

    public interface OpinionItemCallback {
        void onOpinionSelected(Opinion opinion);

        void onOpinionChanged();
    }

    /**
     * A tap on the row selects its opinion; while the row is attached, an update of that opinion
     * on the event bus reports it changed.
     */
    public static void bindActions(final OpinionItemHolder holder, final OpinionItemCallback callback) {
        holder.itemView.setOnClickListener(v -> callback.onOpinionSelected(holder.opinion));
        holder.itemView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            private io.reactivex.disposables.Disposable updates;

            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                updates = app.events.EventBus.listen(OpinionUpdated.class)
                        .filter(event -> holder.opinion != null && event.opinion != null
                                && java.util.Objects.equals(event.opinion.id, holder.opinion.id))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(event -> callback.onOpinionChanged());
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                if (updates != null) {
                    updates.dispose();
                }
            }
        });
    }

    /** Posted on the event bus after an opinion's support state changed. */
    public static class OpinionUpdated {
        public final Opinion opinion;

        public OpinionUpdated(Opinion opinion) {
            this.opinion = opinion;
        }
    }
}
