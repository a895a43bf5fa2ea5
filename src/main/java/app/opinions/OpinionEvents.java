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

    /** Posted on the event bus after an opinion's support state changed. */
    public static class OpinionUpdated {
        public final Opinion opinion;

        public OpinionUpdated(Opinion opinion) {
            this.opinion = opinion;
        }
    }
}
