/*
 * An ItemBinders.ItemBinder that only keeps the FlowBlockListener given to its constructor.
 */
package app.article.card;

import app.article.binders.ItemBinders;
import app.seltanix.handlers.FlowBlockListener;

public final class SourceBinder implements ItemBinders.ItemBinder {
    public final FlowBlockListener source;

    public SourceBinder(FlowBlockListener handler) {
        this.source = handler;
    }
}
