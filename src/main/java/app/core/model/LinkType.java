package app.core.model;

/**
 * What an article link leads to.
 */
public enum LinkType {
    /** The rest of the article, continued on another page. */
    Continuation
}
