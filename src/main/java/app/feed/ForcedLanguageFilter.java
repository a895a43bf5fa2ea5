/*
 * Adjusts each article as a feed delivers it. The language setting is read once in the
 * constructor. An article with no language gets the forced language as both its language and its
 * speech language. Topics are cleared only when clearTopics is true and the keep-topics reading
 * setting is false.
 */
package app.feed;

import android.content.Context;

import com.evsanor.stlouis.android.hc.R;

import java.util.Set;

import app.issue.parse.Article;
import app.di.ServiceLocator;

public final class ForcedLanguageFilter implements ItemCallback {
    public boolean clearTopics;
    /**
     * Kept but only read in the constructor.
     */
    public final Context context;
    /**
     * An empty resource string turns off the language override.
     */
    public final String forcedLanguage;
    public final boolean keepTopics;

    public ForcedLanguageFilter(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        String string = context.getResources().getString(R.string.force_tts_language);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr\u2026tring.force_tts_language)");
        this.forcedLanguage = string;
        ServiceLocator locator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        // Read once at construction, so a later change to the setting does not reach an existing
        // filter.
        this.keepTopics = locator.getAppSettings().getReadingSettings().getKeepTopics();
    }

    @Override
    public void onItem(Article article) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(article, "article");
        if (this.forcedLanguage.length() > 0) {
            CharSequence language = article.language;
            // Only articles without a language get the forced one
            if (language == null || language.length() == 0) {
                article.speechLanguage = article.language = this.forcedLanguage;
            }
        }
        // A null topic set is left alone.
        if (this.clearTopics && !this.keepTopics) {
            Set<String> set = article.topics;
            if (set != null) {
                set.clear();
            }
        }
    }
}
