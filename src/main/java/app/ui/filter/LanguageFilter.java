package app.ui.filter;

import a1.u.c.i;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.sync.Language;

/**
 * Popup filter request for languages; all three arguments must be non-null and are kept as given.
 */
public final class LanguageFilter extends PopupFilter {
    public final View anchor;
    public final List<Language> languages;
    public final NewspaperFilter filter;

    public LanguageFilter(NewspaperFilter filter, List<? extends Language> languages, View anchor) {
        super();
        i.e(filter, "filter");
        i.e(languages, "languages");
        i.e(anchor, "anchor");
        this.filter = filter;
        this.languages = (List<Language>) languages;
        this.anchor = anchor;
    }
}
