package app.reading.actions;

import io.reactivex.subjects.BehaviorSubject;

/**
 * UI flags that the readers follow while they are open (ServiceLocator.uiFlags). highlightsSubject
 * says whether highlighting is offered; NewspaperView copies it into ActionsConfig.highlightsEnabled
 * before it shows the article actions.
 */
public final class HighlightsState {
    public final BehaviorSubject<Boolean> highlightsSubject = BehaviorSubject.createDefault(Boolean.TRUE);

    public void setHighlightsEnabled(boolean enabled) {
        highlightsSubject.onNext(enabled);
    }
}
