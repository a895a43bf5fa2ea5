/*
 * PopupFilter variant that holds a NewspaperFilter, the languages to offer and the anchor view. It
 * rejects null arguments, keeps the list reference through an unchecked cast from its wildcard
 * type, and has no behaviour of its own.
 */
package app.ui.filter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.sync.Language;

public final class LanguageFilter extends PopupFilter {
    public final View anchor;
    public final List<Language> languages;
    public final NewspaperFilter filter;

    public LanguageFilter(NewspaperFilter filter, List<? extends Language> languages, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(languages, "languages");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.filter = filter;
        this.languages = (List<Language>) languages;
        this.anchor = anchor;
    }
}
