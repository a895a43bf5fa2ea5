/*
 * Mutable holder for a single RadioPresenter reference.
 */
package app.reader.model;

import article.feed.RadioPresenter;

public class RequestHolder {
    public RadioPresenter request;

    public RequestHolder(RadioPresenter presenter) {
        this.request = presenter;
    }
}
