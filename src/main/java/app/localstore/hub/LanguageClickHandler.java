/*
 * Click listener for one language row. On tap it fetches the adapter's listener through the holder
 * and, if one is set, passes it the bound language with the adapter's filter. With no listener the
 * tap is dropped.
 */
package app.localstore.hub;

import android.view.View;

import app.catalog.sync.Language;

public final class LanguageClickHandler implements View.OnClickListener {
    public final Language language;
    public final LanguageAdapter.LanguageViewHolder holder;

    public LanguageClickHandler(LanguageAdapter.LanguageViewHolder holder, Language language) {
        this.holder = holder;
        this.language = language;
    }

    @Override
    public final void onClick(View view) {
        LanguageAdapter languageAdapter = this.holder.adapter;
        LanguageAdapter.LanguageListener languageListener = languageAdapter.listener;
        if (languageListener != null) {
            languageListener.onLanguageClick(this.language, languageAdapter.filter);
        }
    }
}
