package app.article.actions.flow;

/**
 * The reader's navigation drawer panel, as the drawer's state listener holds it.
 */
public interface FlowListener {
}
