package app.reading.actions;

import io.reactivex.subjects.BehaviorSubject;

/**
 * UI flags that the readers follow while they are open (ServiceLocator.uiFlags). highlightsSubject
 * says whether highlighting is offered; NewspaperView copies it into ActionsConfig.highlightsEnabled
 * before it shows the article actions. enabled says whether translation is offered (the article
 * menu, ArticleOpener; the HTML article view, through ServiceLocator.flags.settings, the same switch).
 */
public final class HighlightsState {
    public final BehaviorSubject<Boolean> highlightsSubject = BehaviorSubject.createDefault(Boolean.TRUE);
    public final BehaviorSubject<Boolean> enabled = BehaviorSubject.createDefault(Boolean.TRUE);

    public void setHighlightsEnabled(boolean enabled) {
        highlightsSubject.onNext(enabled);
    }
}
